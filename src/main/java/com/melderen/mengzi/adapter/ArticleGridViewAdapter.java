/*
 * Turns a string into a grid with one character per cell. The count and items come straight from
 * the string's length and chars. Each cell's size and colour are read from MySPEdit at the moment
 * it is bound, so any later rebind picks up changed settings.
 */
package com.melderen.mengzi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.melderen.mengzi.R;
import com.melderen.mengzi.db.MySPEdit;
import com.melderen.widget.FontTextView;

/**
 * One character of the text a cell, in the read mode's colour and font size.
 */
public class ArticleGridViewAdapter extends BaseAdapter {

    private Context context;
    private String text;

    public ArticleGridViewAdapter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public int getCount() {
        // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane takes two
        // cells.
        return text.length();
    }

    @Override
    public Object getItem(int position) {
        return text.charAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates FontTextView cells.
        FontTextView cell = convertView == null ? new FontTextView(context) : (FontTextView) convertView;
        MySPEdit mySPEdit = MySPEdit.getInstance(context);
        cell.setGravity(Gravity.CENTER);
        // Font size and colour are reapplied on every bind, because a recycled cell keeps the
        // values from its last bind.
        cell.setTextSize(mySPEdit.getFontSize());
        cell.setTextColor(ContextCompat.getColor(context,
                mySPEdit.getIsDayMode() ? R.color.black : R.color.gray_text_color));
        cell.setText(String.valueOf(text.charAt(position)));
        return cell;
    }
}
