/*
 * Builds a paged grid of custom animated emoticons for the chat input panel. obtainTabPager
 * inflates the pager layout, fills dataList with two game entries, then creates one indicator dot
 * per page and the ViewPager. Each page gets an EmiticonAdapter that maps its grid cells onto
 * dataList by page offset and shows either a built-in image for game entries or a remote image
 * loaded by Glide. Tapping a cell gives a game entry a random result and passes the message to the
 * listener set through setItemClickListener. Page changes move the highlighted dot through
 * onIndicatorChanged.
 */
package com.selrelix.kongxia.rongim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.rongcloud.message.ZZGifMessage;

import io.rong.imkit.emoticon.IEmoticonTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 功能描述 表情符号
 **/
public class MineEmoticonTab implements IEmoticonTab {

    public String targetId;
    private LinearLayout mIndicator;
    private LayoutInflater mLayoutInflater;
    private ViewPager viewPager;
    private final int selfItemNum = 2;//自定义表情数量
    private final int pageSize = 8;//每页放8个表情
    private int colletNum = 0;//收藏的表情数量
    /**
     * With count at 1 and colletNum at 0, the pager shows a single page.
     */
    private int count = 1;//总页数
    /**
     * Captured in obtainTabPager and used by Glide in getView, so cells can only be bound after
     * obtainTabPager has run.
     */
    private Context context;
    /**
     * Cells index this list as cell position plus page number times 8.
     */
    private List<ZZGifMessage> dataList = new ArrayList<>();

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.collect);
    }

    @Override
    public View obtainTabPager(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_ext_emoji_pager, null);
        viewPager = (ViewPager) view.findViewById(R.id.rc_view_pager);
        mIndicator = (LinearLayout) view.findViewById(R.id.rc_indicator);
        mLayoutInflater = LayoutInflater.from(context);

        // Both entries use the type "game" and a localPath key; getView and the click handler
        // compare against these keys to pick the built-in image and the random range.
        ZZGifMessage moraGifMessage = ZZGifMessage.obtain("[动画表情]", "game", "emojiGifMora");
        ZZGifMessage sieveGifMessage = ZZGifMessage.obtain("[动画表情]", "game", "emojiGifSieve");

        dataList.add(moraGifMessage);
        dataList.add(sieveGifMessage);

        // The dots are built before the pager, and both rely on mIndicator, viewPager and
        // mLayoutInflater being assigned above.
        initIndicator(context);
        initViewPager();
        return view;
    }

    @Override
    public void onTableSelected(int i) {

    }

    //初始化导航点
    private void initIndicator(Context context) {
        // Clearing first keeps exactly one dot per page if this runs again.
        mIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.rc_ext_indicator, null);
            iv.setImageResource(R.drawable.rc_ext_indicator);
            mIndicator.addView(iv);
        }
    }

    /**
     * The last page reported by onPageSelected, starting at 0, so the next change can reset that
     * page's dot.
     */
    int selected = 0;

    private void initViewPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView gridView = (GridView) mLayoutInflater.inflate(R.layout.rc_ext_emoji_grid_view, null);
                gridView.setNumColumns(4);
                int endNum = pageSize;//每页8个
                if (position == count - 1) {
                    // The last page holds only the remainder. For example, with colletNum 0 this
                    // gives (0 + 2) % 8 = 2 cells, one for each game entry.
                    endNum = (colletNum + 2) % pageSize;
                }
                EmiticonAdapter emiticonAdapter = new EmiticonAdapter(position, endNum);
                gridView.setAdapter(emiticonAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    }
                });

                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        };

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resets the previous dot, highlights the new one, then remembers the new page for
                // the next change.
                onIndicatorChanged(selected, i);
                selected = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void onIndicatorChanged(int prePosition, int position) {
        int childCount = mIndicator.getChildCount();
        // Both indices must fall below the dot count; a negative index is skipped on its own,
        // without blocking the other update.
        if (childCount > 0 && prePosition < childCount && position < childCount) {
            if (prePosition >= 0) {
                ImageView preIv = (ImageView) mIndicator.getChildAt(prePosition);
                preIv.setImageResource(R.drawable.rc_ext_indicator);
            }
            if (position >= 0) {
                ImageView currentIv = (ImageView) mIndicator.getChildAt(position);
                currentIv.setImageResource(R.drawable.rc_ext_indicator_hover);
            }
        }
    }

    /**
     * Stored as the view's tag, so a recycled cell reuses its ImageView without another lookup.
     */
    private class ViewHolder {
        ImageView imageView;
    }

    private class EmiticonAdapter extends BaseAdapter {

        /**
         * Number of cells on this page, not the outer page count; index is the page number.
         */
        int count;
        int index;

        public EmiticonAdapter(int index, int count) {
            this.count = count;
            this.index = index;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; getView reads dataList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid offers no recycled view.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.rc_ext_emoji_item, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.rc_ext_emoji_item);
                convertView.setTag(viewHolder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The offset is 8 cells per page, the same as pageSize. For example, page 0, cell 1
            // reads dataList entry 1.
            final ZZGifMessage zzGifMessage = dataList.get(position + index * 8);
            // Game entries use bundled images chosen by localPath; any other entry loads its file
            // URL as a bitmap.
            if ("game".equals(zzGifMessage.getType())) {
                if ("emojiGifMora".equals(zzGifMessage.getLocalPath())) {
                    holder.imageView.setImageResource(R.mipmap.emojigif_moragif);
                } else if ("emojiGifSieve".equals(zzGifMessage.getLocalPath())) {
                    holder.imageView.setImageResource(R.mipmap.emojigif_sieve_png);
                }
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(zzGifMessage.getFileUrl())
                        .into(holder.imageView);
            }

            // The listener is reattached on each bind so it captures the message for this cell.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, and no result is rolled.
                    if (itemClickListener != null) {
                        //发送表情，游戏表情先随机出结果
                        if ("emojiGifMora".equals(zzGifMessage.getLocalPath())) {
                            // nextInt(3) + 1 gives 1 to 3. The result is written into the shared
                            // dataList entry, so each tap replaces the previous result on that
                            // object.
                            zzGifMessage.setResultsType(new Random().nextInt(3) + 1);
                        } else if ("emojiGifSieve".equals(zzGifMessage.getLocalPath())) {
                            // nextInt(6) + 1 gives 1 to 6.
                            zzGifMessage.setResultsType(new Random().nextInt(6) + 1);
                        }
                        itemClickListener.itemClick(zzGifMessage);
                    }
                }
            });

            return convertView;
        }
    }

    public void setItemClickListener(iMineEmoticonItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private iMineEmoticonItemClickListener itemClickListener;

    public interface iMineEmoticonItemClickListener {
        void itemClick(ZZGifMessage zzGifMessage);
    }


}
