/*
 * Lets the user pick any of three time slots (morning, afternoon, night), stored as the codes 1, 2
 * and 3. It starts from the "themeBean" extra, whose time field is a comma-separated list of
 * codes. It restores that selection into both the views and the schedule list, then toggles list
 * entries as the slot views are clicked. Save joins the list in selection order and writes it to
 * the local bean and to the static ThemeChooseActivity.themeBean. It then returns RESULT_OK with
 * no result data.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.ThemeBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ThemeScheduleActivity extends BaseViewActivityWithTitleBar {
    @BindView(R.id.work_morning)
    TextView workMorning;
    @BindView(R.id.work_afternoon)
    TextView workAfternoon;
    @BindView(R.id.work_night)
    TextView workNight;
    private ThemeBean themeBean;
    /**
     * Holds slot codes in the order they were selected, which is the order they are saved in.
     */
    private List<Integer> schedule = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_schedule;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.set_schedule);
        showBack();
        setTxtRight(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A comma goes before every element except the first. For selecting night and then
                // morning the list is [3, 1], which gives "3,1". An empty list stores "".
                String sch = "";
                for (int i = 0; i < schedule.size(); i++) {
                    if (schedule.get(i)!=null){
                        if (i == 0) {
                            sch = sch + schedule.get(i);
                        } else {
                            sch = sch + "," + schedule.get(i);
                        }
                    }
                }
                themeBean.setTime(sch);
                // The caller gets no result Intent, so the shared static bean is where the chosen
                // time is passed on.
                ThemeChooseActivity.themeBean.setTime(sch);
                setResult(RESULT_OK);
                finish();
            }
        });
        // Restore the previously chosen time slots
        if (!TextUtils.isEmpty(themeBean.getTime())) {
            // Restoring fills the list and the selected states together, so they match before any
            // click. Codes other than 1, 2 and 3 are skipped.
            String[] sch = themeBean.getTime().split(",");
            for (int i = 0; i < sch.length; i++) {
                switch (Integer.valueOf(sch[i])) {
                    case 1:
                        schedule.add(1);
                        workMorning.setSelected(true);
                        break;
                    case 2:
                        schedule.add(2);
                        workAfternoon.setSelected(true);
                        break;
                    case 3:
                        schedule.add(3);
                        workNight.setSelected(true);
                        break;
                }
            }
        }
    }

    @Override
    protected void initDataBeforeComponents() {
        // This must run before initComponents reads themeBean.getTime().
        themeBean = (ThemeBean) getIntent().getSerializableExtra("themeBean");
    }

    @OnClick({R.id.work_morning, R.id.work_afternoon, R.id.work_night})
    public void onViewClicked(View view) {
        // The selected state is flipped first, so the checks below see the new state: selected
        // adds the code, unselected removes it.
        view.setSelected(!view.isSelected());
        switch (view.getId()) {
            case R.id.work_morning:
                if (view.isSelected()){
                    schedule.add(1);
                }else{
                    if (schedule.contains(1)){
                        // indexOf returns an int, so remove(int) drops the element at that
                        // position, not the element with value 1.
                        schedule.remove(schedule.indexOf(1));
                    }
                }
                break;
            case R.id.work_afternoon:
                if (view.isSelected()){
                    schedule.add(2);
                }else{
                    if (schedule.contains(2)){
                        schedule.remove(schedule.indexOf(2));
                    }
                }
                break;
            case R.id.work_night:
                if (view.isSelected()){
                    schedule.add(3);
                }else{
                    if (schedule.contains(3)){
                        schedule.remove(schedule.indexOf(3));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
