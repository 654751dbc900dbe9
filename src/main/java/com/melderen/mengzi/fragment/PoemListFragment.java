/*
 * Lists the poems of one category, chosen by using the position argument as an index into the
 * R.array.dynamic string array and querying DBManager with that string. onCreateView builds the
 * list and scrolls near the first unread poem. onResume queries again and refreshes the adapter,
 * so read marks made while DetailActivity was open show on return. A tap loads the full poem by
 * id, opens DetailActivity and marks the poem read in both the database and the local list.
 */
package com.melderen.mengzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melderen.mengzi.DetailActivity;
import com.melderen.mengzi.R;
import com.melderen.mengzi.adapter.PoemAdapter;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;

import java.util.ArrayList;

/**
 * 古诗列表界面
 */
public class PoemListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private PoemAdapter poemAdapter;

    private int position;
    private String[] poemTitleArr;
    private ArrayList<PoemBean> list;

    public static Fragment newInstance(int position) {
        PoemListFragment fragment = new PoemListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_poem_list, container, false);
        // poemTitleArr is kept in a field because onResume needs it for the re-query.
        poemTitleArr = getResources().getStringArray(R.array.dynamic);
        listView = contentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        list = DBManager.getPoemList(getActivity(), poemTitleArr[position]);
        poemAdapter = new PoemAdapter(getActivity(), list);
        listView.setAdapter(poemAdapter);
        //到最后一篇已读的古诗
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isRead() == false) {
                // Selects the row before the first unread poem: a first unread poem at index 3
                // selects row 2, and at index 0 the -1 is clamped to 0; if every poem is read, no
                // row is selected.
                i = i - 1;
                i = i > 0 ? i : 0;
                listView.setSelection(i);
                break;
            }
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新查询数据
        list = DBManager.getPoemList(getActivity(), poemTitleArr[position]);
        poemAdapter.refreshData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //查询要显示的诗文
        PoemBean bean = DBManager.getOnePoemByID(getActivity(), list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        //标记为已读
        DBManager.updateRead(getActivity(), bean.getId());
        //更新本地list的数据
        list.get(position).setRead(true);
    }
}
