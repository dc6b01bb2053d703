package com.selrelix.kongxia.util;

import android.util.Log;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class AnimUtils {
	
	/**
	 * Each call builds its own SpringSystem. The spring runs from its starting value 0 to the end
	 * value 1, so the view grows from zero size to full scale.
	 */
	public static void scaleRebound(View view){
		SpringSystem springSystem = SpringSystem.create();
		Spring spring = springSystem.createSpring();
		final View mview = view;

		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				super.onSpringUpdate(spring);
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				mview.setScaleX(value);
				mview.setScaleY(value);
			}
		});
		spring.setEndValue(1);
	}
	
	
	public static void scaleRebound(View view,int tension,int friction){
		SpringSystem springSystem = SpringSystem.create();
		Spring spring = springSystem.createSpring();
		final View mview = view;
		// Origami-style tension and friction are converted into the spring's physics config. This
		// lets callers tune stiffness and bounce.
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
		spring.setSpringConfig(config);
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				super.onSpringUpdate(spring);
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				mview.setScaleX(value);
				mview.setScaleY(value);
			}
		});
		spring.setEndValue(1);
	}
	
	public static void translationYRebound(View view,int tension,int friction){
		SpringSystem springSystem = SpringSystem.create();
		Spring spring = springSystem.createSpring();
		final View mview = view;
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
		spring.setSpringConfig(config);
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				super.onSpringUpdate(spring);
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				// Maps the spring value onto a pixel offset, so the view settles 40 px below its
				// layout position. Any overshoot past 1 pushes it further down for a moment.
				float translationY = value*40;
				mview.setTranslationY(translationY);
				Log.d("动画", "onSpringUpdate: "+value);
			}
		});
		spring.setEndValue(1);
	}
	
	/**
	 * Only the horizontal scale is animated here, so the view's height stays the same while its
	 * width springs from 0 to 1.
	 */
	public static void scaleXRebound(View view,int tension,int friction){
		SpringSystem springSystem = SpringSystem.create();
		Spring spring = springSystem.createSpring();
		final View mview = view;
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
		spring.setSpringConfig(config);
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				super.onSpringUpdate(spring);
				// You can observe the updates in the spring
				// state by asking its current value in onSpringUpdate.
				float value = (float) spring.getCurrentValue();
				mview.setScaleX(value);
			}
		});
		spring.setEndValue(1);
	}
}
