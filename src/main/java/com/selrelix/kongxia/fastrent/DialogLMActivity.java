package com.selrelix.kongxia.fastrent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.GraberInfo;

/**
 * Prompt shown over any screen when a talent grabs the user's task ("PD_GRABER_INFO",
 * "PD_GRABER_DISTANCE", "task_type"). Confirm opens the talent choice. isMoreOne is raised while
 * this prompt is on top and another talent grabs; the choice then loads the whole graber list.
 */
public class DialogLMActivity extends Activity implements View.OnClickListener {

    public static boolean isMoreOne = false;

    private GraberInfo graberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dailog);
        isMoreOne = false;
        graberInfo = (GraberInfo) getIntent().getSerializableExtra("PD_GRABER_INFO");

        ((TextView) findViewById(R.id.tv_mine_title)).setText("提示");
        String name = graberInfo != null && graberInfo.getUser() != null ? graberInfo.getUser().getNickname() : "";
        ((TextView) findViewById(R.id.tv_title_content)).setText(name + "抢了你的任务，快去选择吧");
        Button ok = (Button) findViewById(R.id.bt_sure);
        Button cancel = (Button) findViewById(R.id.bt_cancle);
        ok.setText("去选择");
        cancel.setText("稍后");
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure) {
            Intent intent = new Intent(this, ChooseLMListActivity.class);
            intent.putExtra("task_type", getIntent().getIntExtra("task_type", -1));
            if (isMoreOne && graberInfo != null && graberInfo.getPd() != null) {
                // Several talents grabbed meanwhile: the list is loaded from the server by task id.
                intent.putExtra("PD_ID", graberInfo.getPd().getId());
            } else {
                intent.putExtra("PD_GRABER_INFO", graberInfo);
                intent.putExtra("PD_GRABER_DISTANCE", getIntent().getStringExtra("PD_GRABER_DISTANCE"));
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void finish() {
        isMoreOne = false;
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
