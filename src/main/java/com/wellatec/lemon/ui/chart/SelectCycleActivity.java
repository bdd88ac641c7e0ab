/*
 * Lets the user pick one cycle from a list of start dates. Input arrives through the static
 * cycleList and checkedIndex, and is converted newest-first into date strings for a CycleAdapter.
 * Two index helpers map between cycle indexes and list positions by comparing formatted dates.
 * Taps write checkedIndex directly, and OK returns RESULT_CODE_SELECTED without an Intent, so the
 * caller reads the choice from checkedIndex. The statics are cleared once the screen is finishing.
 */
package com.wellatec.lemon.ui.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldarix.util.time.TimeFormatUtil;
import com.meldarix.util.ListUtil;
import com.wellatec.ifertracker.R;
import com.wellatec.log.AppLog;
import com.wellatec.lemon.model.CycleData;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 提供给用户选择周期的界面
 */
public class SelectCycleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Input is handed over through static fields that the caller must set before starting this
     * activity. onDestroy clears them when the screen closes.
     */
    public static ArrayList<CycleData> cycleList;
    /**
     * Index into cycleList of the selected cycle; boxed so that null can mean it was not provided.
     */
    public static Integer checkedIndex;

    public static final int REQUEST_CODE_CYCLE = 402;
    public static final int RESULT_CODE_SELECTED = 302;

    private ListView cycleListView;
    private CycleAdapter cycleAdapter;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_cycle);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Missing input closes the screen, but finish() does not halt the remaining setup, which
        // is why initView checks both values again.
        if (null == cycleList) {
            AppLog.e("请检查代码!!!! listCycle不能为null");
            finish();
        }
        if (null == checkedIndex) {
            AppLog.e("请检查代码!!!! listCycle不能为null");
            finish();
        }

    }

    @Override
    public void initView() {
        //初始化组件
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        cycleListView = (ListView) findViewById(R.id.cycle_list);
        // Without input the list gets no adapter, so onItemClick never runs and cycleAdapter stays
        // null.
        if (null == cycleList || null == checkedIndex) {
            return;
        }

        //转换数据为要显示的字符串
        ArrayList<String> adapterData = toDisplayStrings(cycleList);
        int checkedIndexInListView = indexOfChecked(checkedIndex, adapterData);
        cycleAdapter = new CycleAdapter(checkedIndexInListView, adapterData);
        cycleListView.setAdapter(cycleAdapter);
        cycleListView.setOnItemClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                AppLog.d("选择周期页面-->>点击了取消");
                // 直接退出界面
                finish();
                break;
            case R.id.ok:
                AppLog.d("选择周期页面-->>点击了确定,选中的index为-->>" + checkedIndex);
                // The result carries no Intent; the chosen cycle is whatever onItemClick last
                // wrote into checkedIndex, or the original value if nothing was tapped.
                setResult(RESULT_CODE_SELECTED);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops a later launch from reusing stale input; a screen recreated
        // by a configuration change keeps them.
        if (isFinishing()) {
            cycleList = null;
            checkedIndex = null;
        }
    }

    /**
     * 周期数据转换
     * 把周期数据倒序转换为要显示的字符串(不包含最后一个周期)
     *
     * @param listCycle 要显示的周期数据
     * @return ArrayList<String>
     * 返回要填入适配器的数据
     */
    private ArrayList<String> toDisplayStrings(ArrayList<CycleData> listCycle) {
        // Null or empty input returns null rather than an empty list.
        ArrayList<String> ds = null;
        if (ListUtil.isEmpty(listCycle)) {
            return ds;
        }
        ds = new ArrayList<>();
        // Starting at size-2 skips the last cycle and lists the rest newest first. For 4 cycles
        // the strings are for indexes 2, 1, 0; a single cycle yields an empty list.
        for (int i = listCycle.size() - 2; i >= 0; i--) {
            String time = formatCycleAt(listCycle, i);
            ds.add(time);
        }
        return ds;
    }

    /**
     * 获取制定index的周期转换成要显示的字符串
     *
     * @param listCycle 要格式化的周期数据列表
     * @param i         指定要转换的周期index
     * @return String
     */
    private String formatCycleAt(ArrayList<CycleData> listCycle, int i) {
        // Only the start date is shown, so two cycles starting on the same day produce identical
        // strings.
        String time = TimeFormatUtil.getTime(listCycle.get(i).startTime, TimeFormatUtil.DATE_FORMAT);
        return time;
    }

    /**
     * 查找选中的index在列表中的位置
     *
     * @param checkedCycleIndex cycleList中选中的周期的index
     * @param adapterData       adapter的数据
     * @return int
     * 相应的item的position
     */
    private int indexOfChecked(int checkedCycleIndex, ArrayList<String> adapterData) {
        if (checkedCycleIndex < 0 || checkedCycleIndex > cycleList.size()) {
            AppLog.e("参数异常, checkedCycleIndex-->>" + checkedCycleIndex + ", listCycle.size()-->>" + cycleList.size());
            return 0;
        }

        // Matching is by formatted date, not by index. With 4 cycles and checkedIndex 1, the list
        // [c2, c1, c0] gives position 1; a date that is not found falls back to position 0.
        String selectedS = formatCycleAt(cycleList, checkedCycleIndex);
        for (int i = 0; i < adapterData.size(); i++) {
            if (selectedS.equals(adapterData.get(i))) {
                return i;
            }
        }

        AppLog.e("参数异常, checkedCycleIndex-->>" + checkedCycleIndex + ", selectedS-->>" + selectedS);
        return 0;
    }

    /**
     * 获取在listview中选中的日期所对应的周期cycleList中的index
     *
     * @param itemPosition listView中的选中的position
     * @param adapterData  adapter的数据
     * @return int
     * 相应的周期index
     */
    private int indexOfItem(int itemPosition, ArrayList<String> adapterData) {
        if (itemPosition < 0 || itemPosition > adapterData.size()) {
            AppLog.e("参数异常, itemPosition-->>" + itemPosition + ", adapterData.size()-->>" + adapterData.size());
            return 0;
        }

        // This is the reverse of indexOfChecked: position 0 in that example maps back to cycle 2.
        // When dates repeat, the lowest matching cycle index wins.
        String itemData = adapterData.get(itemPosition);
        for (int i = 0; i < cycleList.size(); i++) {
            String cycleData = formatCycleAt(cycleList, i);
            if (cycleData.equals(itemData)) {
                return i;
            }
        }

        AppLog.e("参数异常, itemPosition-->>" + itemPosition + ", itemData-->>" + itemData);
        return 0;
    }

    /**
     * 创建日期列表(从30天前开始的50天)
     */
    private ArrayList<String> createDateList() {
        // Builds 50 day strings starting 30 days before now, i.e. today-30 through today+19;
        // getTimeFormat3 is given seconds, hence the division by 1000.
        ArrayList<String> dateList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        for (int i = 0; i < 50; i++) {
            dateList.add(TimeFormatUtil.getTimeFormat3(calendar.getTimeInMillis() / 1000, this));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.d("选中了-->>" + position);
        // Moves the adapter's highlight, writes the mapped cycle index straight into the static
        // result, then redraws the list.
        cycleAdapter.selectedPosition = position;
        checkedIndex = indexOfItem(position, cycleAdapter.items);
        cycleAdapter.notifyDataSetChanged();
    }
}
