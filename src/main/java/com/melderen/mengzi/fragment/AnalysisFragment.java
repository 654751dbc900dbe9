/*
 * Shows a block of analysis text handed in through newInstance: onCreate reads it from the
 * arguments, and onCreateView strips HTML and cuts the text at certain marker strings. For
 * non-English text it then puts spaces on separate lines before showing it. checkReadMode, which
 * BaseFragment calls on resume and on a font-size broadcast, reapplies the saved font size and the
 * day or night text color.
 */
package com.melderen.mengzi.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melderen.mengzi.R;

/**
 * 解析界面
 */
public class AnalysisFragment extends BaseFragment{

    private String detail;
    private TextView analysisText;

    public static Fragment newInstance(String detail) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getString("detail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_poem_analysis, container, false);
        // Markup is removed and entities are decoded first, so the marker checks below match plain
        // text.
        detail = Html.fromHtml(detail).toString();
        if(detail.contains("參考資料：") && detail.contains("返回▲")){
            //删除网页资料说明
            detail = detail.substring(0,detail.indexOf("參考資料："));
        }
        // This runs on text the previous step may already have cut, so it fires only if both
        // markers are still present; everything from the first marker on is dropped.
        if(detail.contains("本頁內容整理自網") && detail.contains("返回▲")){
            //删除网页资料说明
            detail = detail.substring(0,detail.indexOf("本頁內容整理自網"));
        }
        if(detail.contains("作者：佚名")){
            detail = detail.replace("作者：佚名","");
        }
        detail = detail.trim();
        // An empty string, such as text that trimmed to nothing, counts as English, so no spaces
        // are replaced.
        boolean enflag = strIsEnglish(detail);
        if(!enflag){//不是英文
            detail = detail.replace(" ","\n").trim();
        }
        analysisText = contentView.findViewById(R.id.analysisText);
        analysisText.setText(detail);
        analysisText.setTextSize(mySPEdit.getFontSize());
        return contentView;
    }

    //判断字符串是不是英文
    private boolean strIsEnglish(String str){
        boolean flag = true;
        for(int i=0;i<str.length();i++){
            // Any character other than an ASCII letter, space, comma, period, newline, apostrophe,
            // question mark or semicolon makes the text non-English; a single digit or Chinese
            // character is enough.
            if((str.charAt(i)<'A' || str.charAt(i)>'Z') && (str.charAt(i)<'a' || str.charAt(i)>'z') &&
                    str.charAt(i) != ' ' && str.charAt(i) != ',' && str.charAt(i) != '.'
                    && str.charAt(i) != '\n' && str.charAt(i) != '\'' && str.charAt(i) != '?' && str.charAt(i) != ';'){
                flag = false;
                break;
            }
        }
        return flag;
    }
    @Override
    protected void checkReadMode(){
        super.checkReadMode();
        analysisText.setTextSize(mySPEdit.getFontSize());
        if(mySPEdit.getIsDayMode()){//白天模式
            analysisText.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        }else{//夜间模式
            analysisText.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_text_color));
        }
    }
}
