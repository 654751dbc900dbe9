/*
 * Shows one poem passed in as a serialized PoemBean: onCreate reads it back from the arguments,
 * and onCreateView fills in the title, author and body. checkReadMode, triggered through
 * BaseFragment, reapplies font size and day or night color to the title and body. Tapping the body
 * opens ArticleGridViewActivity with the trimmed text and the current scroll position. Tapping the
 * author searches the database for that author's chapters and opens the results.
 */
package com.melderen.mengzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melderen.mengzi.ArticleGridViewActivity;
import com.melderen.mengzi.R;
import com.melderen.mengzi.SearchResultActivity;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;

import java.util.ArrayList;

/**
 * 古诗诗文界面
 */
public class PoemFragment extends BaseFragment implements View.OnClickListener {

    private PoemBean bean;
    private ScrollView scrollView;
    private TextView contentText;
    private TextView titleText;
    public static Fragment newInstance(PoemBean bean) {
        PoemFragment fragment = new PoemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (PoemBean)getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_poem, container, false);

        //设置标题
        titleText = contentView.findViewById(R.id.titleText);
        // The title is stored as "author：title" with a full-width colon; a title without one is
        // shown whole. Only the first two parts are used.
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());

        //设置作者
        ((TextView)contentView.findViewById(R.id.authorText)).setText(bean.getTitle().split("：")[0]);
        // The author text is the part before the first full-width colon, so "A：B" shows B as the
        // title and A as the author, while a title without a colon appears as both.
        contentView.findViewById(R.id.authorText).setOnClickListener(this);
        //显示内容
        contentText = contentView.findViewById(R.id.contentText);
        // The body is shown untrimmed here; only the copy sent on tap is trimmed.
        contentText.setText(bean.getGushi());
        contentText.setTextSize(mySPEdit.getFontSize());
        contentText.setOnClickListener(this);
        // scrollView is kept for onClick, which reads its scroll offset.
        scrollView = contentView.findViewById(R.id.scrollView);
        return contentView;
    }
    /**
     * The title and body both take the same saved font size; the author text is left unchanged.
     */
    @Override
    protected void checkReadMode(){
        super.checkReadMode();
        //显示内容
        contentText.setTextSize(mySPEdit.getFontSize());
        titleText.setTextSize(mySPEdit.getFontSize());
        if(mySPEdit.getIsDayMode()){
            //白天模式
            titleText.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            contentText.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        }else{//夜间模式
            titleText.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_text_color));
            contentText.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // contentText and authorText get this listener in onCreateView.
        switch (v.getId()) {
            case R.id.contentText:
                // The target screen receives the text under "poem" and the scroll ratio under
                // "heightRatio".
                Intent intent = new Intent(getActivity(), ArticleGridViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("poem", bean.getGushi().trim());
                // Passes how far down the body is scrolled as a fraction of the scroll content
                // height: 500 pixels scrolled over 2000 pixels of content gives 0.25. The float
                // cast keeps the division from truncating to 0, and a zero height yields NaN or
                // Infinity instead of an exception.
                bundle.putFloat("heightRatio", (float)scrollView.getScrollY()/scrollView.getChildAt(0).getHeight());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.authorText:
                // The author search uses getZuozhe, not the author part of the title shown above.
                // A null or empty result shows a toast instead of opening the search screen, which
                // lists the chapters handed over as "list".
                ArrayList<PoemBean> list = DBManager.getListByAuth(getActivity(), bean.getZuozhe());
                if (list != null && list.size() > 0) {
                    Intent intent1 = new Intent(getActivity(), SearchResultActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("list", list);
                    intent1.putExtras(bundle1);
                    getActivity().startActivity(intent1);
                } else {
                    Toast.makeText(getActivity(), R.string.no_search_result, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
