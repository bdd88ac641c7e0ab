/*
 * Cycle picker: the caller hands in a cycle list and a checked index through static fields.
 * initView turns the list into date labels, newest first, and preselects the row whose label
 * matches the checked index. A tap maps the row's label back to an index in cycleList and stores
 * it in checkedCycleIndex. OK returns RESULT_CODE_SELECTED, and cancel finishes without a result
 * code.
 */
package com.wellatec.ifertracker.ui.chart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.AcrInfo;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.log.LogTag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 *  选择周期页面
 */

public class SelectCycleActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    private ListView cycleListView;
    /**
     * onItemClick writes its selectedPosition directly and reads its items list.
     */
    private CycleSelectAdapter cycleAdapter;
    /**
     * Hand-off fields: the caller fills both before starting this screen and reads
     * checkedCycleIndex after RESULT_CODE_SELECTED. Both are cleared in onDestroy when it closes.
     */
    public static Integer checkedCycleIndex;
    public static ArrayList<AcrInfo> cycleList;

    public static final int RESULT_CODE_SELECTED = 302;
    public static final int RESULT_CODE_ALT = 402;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_cycle);
    }

    @Override
    public void dealLogicBeforeInitView() {

        // finish() does not stop the rest of creation, so initView still runs and needs its own
        // null guard.
        if (cycleList == null) {
            LogTag.e("请检查代码!!!! listCycle不能为null");
            finish();
        }
        if (checkedCycleIndex == null) {
            LogTag.e("请检查代码!!!! listCycle不能为null");
            finish();
        }

    }

    @Override
    public void initView() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        cycleListView = (ListView) findViewById(R.id.cycle_list);
        if (cycleList == null || checkedCycleIndex == null) {
            return;
        }
        // Row positions differ from cycleList indices, so the two lookups below translate between
        // them by matching labels.
        ArrayList<String> adapterData = buildCycleLabels(cycleList);
        int selectedP = findCheckedPosition(checkedCycleIndex, adapterData);
        cycleAdapter = new CycleSelectAdapter(selectedP, adapterData);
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
                LogTag.d("选择周期页面-->>点击了取消");
                finish();
                break;
            case R.id.ok:
                // The reported index is the caller's value unless a row was tapped, in which case
                // it is the index mapped from that row.
                LogTag.d("选择周期页面-->>点击了确定,选中的index为-->>" + checkedCycleIndex);
                // 通知已选中周期, 选中的index保存在checkedCycleIndex中
                setResult(RESULT_CODE_SELECTED);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hand-off so stale data is not reused by the next launch; a screen
        // recreated by a configuration change keeps it.
        if (isFinishing()) {
            cycleList = null;
            checkedCycleIndex = null;
        }

    }

    /*
        数据结构转换
     */
    private ArrayList<String> buildCycleLabels(ArrayList<AcrInfo> listCycle) {
        // An empty list gives no labels at all (null) rather than an empty list.
        if (CollectionUtils.isEmpty(listCycle)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        // Starting at size-2 drops the last cycle and reverses the order; for example, with 4
        // cycles the rows show indices 2, 1, 0, and a single cycle gives no rows.
        for (int i = listCycle.size() - 2; i >= 0; i--) {
            String formatLabel = formatCycleLabel(listCycle, i);
            list.add(formatLabel);
        }
        return list;
    }

    // 通过周期的index拼接单个的周期label
    private String formatCycleLabel(ArrayList<AcrInfo> listCycle, int i) {
        long startTime = listCycle.get(i).startTime;
        // Labels have day precision, so two cycles starting on the same day share a label, and
        // both lookups match the first equal one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return DateUtils.getTime(startTime, simpleDateFormat);
    }

    // 功能: 查询出选中的位置
    private int findCheckedPosition(int checkedIndexc, ArrayList<String> adapterData) {
        // A matching label picks the first row that equals it; with no match or an index out of
        // range, it logs an error and falls back to row 0.
        if (checkedIndexc >= 0 && checkedIndexc <= cycleList.size()) {
            // 根据index在总数据中找到对应的数据
            String selectedS = formatCycleLabel(cycleList, checkedIndexc);
            for (int i = 0; i < adapterData.size(); i++) {
                if (selectedS.equals(adapterData.get(i))) {
                    return i;
                }
            }
            LogTag.e("参数异常, checkedCycleIndex-->>" + checkedIndexc + ", selectedS-->>" + selectedS);
            return 0;// 默认为第0个
        }
        LogTag.e("参数异常, checkedCycleIndex-->>" + checkedIndexc + ", listCycle.size()-->>" +
                cycleList.size());
        return 0;
    }

    // 功能: 反向查询选中项在原数据中的位置
    private int findCycleIndex(int p, ArrayList<String> adapterData) {
        // It scans cycleList from index 0. For example, with rows for indices 2, 1, 0, row 0 maps
        // back to index 2, while duplicate dates resolve to the lowest index.
        if (p >= 0 && p <= adapterData.size() - 1) {
            String itemData = adapterData.get(p);
            for (int i = 0; i < cycleList.size(); i++) {
                String formatCycleLabel = formatCycleLabel(cycleList, i);
                if (formatCycleLabel.equals(itemData)) {
                    return i;
                }
            }
            LogTag.e("参数异常, itemPosition-->>" + p + ", itemData-->>" + itemData);
            return 0;
        }
        LogTag.e("参数异常, itemPosition-->>" + p + ", adapterData.size()-->>" + adapterData.size());
        return 0;
    }

    private ArrayList<String> buildDefaultCycleList() {
        ArrayList<String> al = new ArrayList<>();
        // This gives 50 consecutive daily labels, from 30 days before now to 19 days after.
        Calendar calendar = Calendar.getInstance();
        // 重置日历到当前日期的前30天
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        for (int i = 0; i < 50; i++) {
            long timeInMillis = calendar.getTimeInMillis();
            // getYMD is given seconds here, not milliseconds.
            long timeInSeconds = timeInMillis / 1000;
            String le = DateUtils.getYMD(timeInSeconds);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            al.add(le);
        }
        return al;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogTag.d("选中了-->>" + position);
        // 点击后更新选中位置
        cycleAdapter.selectedPosition = position;
        // 反向查询选中项在原数据中的位置
        checkedCycleIndex = findCycleIndex(position, cycleAdapter.items);
        // This redraws the rows so the check mark follows the new selectedPosition.
        cycleAdapter.notifyDataSetChanged();
    }
}
