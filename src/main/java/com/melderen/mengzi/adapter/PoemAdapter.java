/*
 * List adapter for chapter rows. It inflates item_poem only when there is no recycled view to
 * reuse, then fills the title, the gushi text and a background chosen by the read flag.
 * refreshData swaps in a new list and notifies the view, which is how changed rows reach the
 * screen.
 */
package com.melderen.mengzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderen.mengzi.R;
import com.melderen.mengzi.bean.PoemBean;

import java.util.ArrayList;

/**
 * Rows of chapters: the title and the opening of the text; read rows have a darker background.
 */
public class PoemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoemBean> list;

    public PoemAdapter(Context context, ArrayList<PoemBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refreshData(ArrayList<PoemBean> list) {
        // The list is held by reference. Edits made to it elsewhere appear only after
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a chapter across refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poem, parent, false);
        }
        PoemBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.titleText)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.contentText)).setText(bean.getGushi());
        // Set on every bind, not only on inflation, because a recycled row may carry the other
        // colour.
        convertView.setBackgroundResource(bean.isRead() ? R.color.row_read : R.color.row_unread);
        return convertView;
    }
}
