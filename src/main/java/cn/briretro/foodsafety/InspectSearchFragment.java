/*
 * Fragment that searches companies for inspection, with a process-category spinner, a result list
 * and paging on scroll. onCreateView builds and wires the layout only once, keeps the view for
 * reuse and starts the first search. Later searches come from the search button or from scrolling
 * to the last row. Each search sets loading, shows the progress bar and runs a CompanyQueryTask
 * thread. nextId, records, loading and adapter are package-visible fields shared with the helper
 * classes built here, and scroll paging runs only while nextId differs from "-1".
 */
package cn.briretro.foodsafety;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.briretro.foodsafe.R;
import cn.briretro.foodsafety.app.ExpertApplication;
import cn.briretro.foodsafety.net.api.ReportClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查信息页面搜索企业
 */
public class InspectSearchFragment extends Fragment implements
        View.OnClickListener, AbsListView.OnScrollListener {
    private ListView listView;
    SimpleAdapter adapter;
    List items;
    View view;
    Spinner spinner;
    TextView countView;
    LinearLayout progressView;
    /**
     * Paging cursor, set to "-1" before the first query. onScrollStateChanged loads more only
     * while it differs from "-1".
     */
    String nextId;
    /**
     * True while a query is running. It blocks further scroll-triggered loads.
     */
    Boolean loading = false;
    /**
     * Set once in onCreateView. It is true when the host activity's current tag is anything other
     * than "0".
     */
    Boolean restricted = false;
    /**
     * Row maps shown by the SimpleAdapter, read by the keys cpName and cpLeader. onDestroy sets
     * this field to null.
     */
    List records = new ArrayList<>();
    ArrayList resultList = new ArrayList<>();
    ReportClient service;
    private ExpertApplication app;
    String companyName, personName, processCode;
    /**
     * Spinner labels; index i pairs with processCodes[i]. For example, index 2 maps to code "B",
     * and index 0 maps to the empty code.
     */
    private String[] processNames = new String[] { "全部", "种植养殖", "生产加工",
            "流通销售", "餐饮服务", "其它" };
    String[] processCodes = new String[] { "", "A", "B", "C", "D", "E" };
    CompanyListHandler handler = new CompanyListHandler(this);

    /**
     * 检索类别选择器设置适配器
     */
    private void setupAdapters() {
        // Must run after bindViews, because it uses spinner and listView.
        ArrayAdapter<String> processAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, processNames);
        processAdapter
                .setDropDownViewResource(android.R.layout.select_dialog_item);
        spinner.setAdapter(processAdapter);
        // The adapter is given the records list itself, so rows show whatever that list holds when
        // the adapter is notified. Each map's cpName value goes to listName and its cpLeader value
        // goes to listContent.
        adapter = new SimpleAdapter(getActivity(), records, R.layout.inspect_search_item,
                new String[] { "cpName", "cpLeader" }, new int[] {
                        R.id.listName, R.id.listContent });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InspectItemClickListener(this));
    }

    /**
     * view初始化
     * @param parent view
     */
    private void bindViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.inspectlist);
        spinner = (Spinner) parent.findViewById(R.id.process);
        progressView = (LinearLayout) parent.findViewById(R.id.reflashview);
        countView = (TextView) parent.findViewById(R.id.number);
        Button emptyView = (Button) parent.findViewById(R.id.emptyView);
        // When there are no rows, the add-company button is shown in place of the list.
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new InspectAddCompanyClickListener(this));
        // Both buttons are routed to this fragment's onClick.
        parent.findViewById(R.id.add_more).setOnClickListener(this);
        parent.findViewById(R.id.searchbutton).setOnClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void startSearch(boolean firstSearch) {
        // loading is set before the thread starts, so a scroll event in between cannot queue a
        // second load. Search clicks and onCreateView pass true for firstSearch, and scrolling
        // passes false.
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        // The query runs on its own thread. The soft keyboard for the company-name field is then
        // hidden, which needs view to be set already.
        new CompanyQueryTask(this, firstSearch).start();
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
                .findViewById(R.id.cmpname).getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Search restarts with firstSearch true. add_more opens ExpertAddCompany, just as the
        // empty-view button does.
        if (v.getId() == R.id.searchbutton) {
            startSearch(true);
        } else if (v.getId() == R.id.add_more) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ExpertAddCompany.class);
            startActivity(intent);
        }
    }

    /**
     * The layout is inflated with a null parent, hence the suppressed lint warning.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is kept across calls. On a repeat call it is detached from its old parent so it
        // can be returned and added again, which keeps the list and its results. Only the first
        // call builds the view and starts loading.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.inspect_search, null);
            app = (ExpertApplication) getActivity().getApplicationContext();
            bindViews(view);
            setupAdapters();
            // The client is built from the application's cookie, and only on the first creation.
            service = new ReportClient(app.getCookie());
            // Starting from "-1" means no scroll load can fire before the first query has run.
            nextId = "-1";
            // The host activity must be an ExpertInspectSearch. Any tag except "0" marks the
            // search restricted; for example, tag "1" gives true.
            restricted = !"0".equals(((ExpertInspectSearch) getActivity()).getCurrentTag());
            startSearch(true);
        }

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        records = null;
    }

    /**
     * Left empty; paging is decided in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when the last row is visible, a cursor exists and no query is
        // running. For example, with 20 records and last visible position 19, 19 + 1 == 20
        // triggers startSearch(false).
        if ((view.getLastVisiblePosition() + 1 == records.size())
                && !"-1".equals(nextId) && !loading) {
            startSearch(false);
        }
    }

}
