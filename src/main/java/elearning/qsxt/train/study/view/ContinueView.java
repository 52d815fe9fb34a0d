/*
 * Panel shown in ErrorCollectContentActivity when a question list is used up. The constructor
 * copies keys from either the type map or the chapter map, as chosen by curType, and stores the
 * count minus one in totalSize. Pressing continue removes the current collectionId from those
 * keys, opens the first remaining key through the activity, and keeps it as the new current id.
 * Pressing back finishes the activity. setContinueView, which refresh calls, builds the message
 * from curType, totalSize and collectType, and hides continue when totalSize is zero.
 */
package elearning.qsxt.train.study.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.study.exam.ErrorCollectContentActivity;
import elearning.qsxt.train.study.exam.model.QuestionRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContinueView extends LinearLayout implements View.OnClickListener{


    /**
     * Values for curType; any value other than these two falls to the third message branch.
     */
    public static final int CHAPTER = 1;
    public static final int TYPE = 0;
    private TextView  completeTv,continueTv,bcakTv;
    private String tempId ;
    private int curType;
    private int totalSize;
    /**
     * Keys are kept as strings, so the Integer type keys become text (3 becomes "3") and can match
     * collectionId in removeKey.
     */
    List<String> typeKeyList = new ArrayList();
    List<String> otherKeyList = new ArrayList();
    Map<Integer,List<QuestionRecord>> tempTypeMap;
    Map<String,List<QuestionRecord>> tempOtherMap;
    private String collectionId;
    private int collectType;//0-代表错题，1-代表收藏
    private ErrorCollectContentActivity activity ;

    public ContinueView(ErrorCollectContentActivity context , Map<Integer, List<QuestionRecord>> tempMap,
                        Map<String, List<QuestionRecord>> chpterTypeMap, int type, String collectionId, int collectType) {
        super(context);
        this.tempTypeMap = tempMap;
        this.tempOtherMap = chpterTypeMap;
        curType = type;
        this.collectType = collectType;
        this.collectionId = collectionId;
        this.activity = context ;
        setKeyList();
        setTotalSize();
        LayoutInflater.from(context).inflate(R.layout.continue_view ,this);
        initView();
        initEvent();
    }

    /**
     * Only one key list gets filled, chosen by curType; the other stays empty.
     */
    private void  setKeyList(){
        if (curType == TYPE){
            setTypeKeyList();
        }else{
            setOtherKeyList();
        }
    }

    /**
     * Count minus one: a single key left gives 0, and an empty list gives -1.
     */
    private void setTotalSize() {
        if (!typeKeyList.isEmpty()){
            totalSize = typeKeyList.size()-1;
        }else{
            totalSize = otherKeyList.size()-1;
        }
    }

    private void setTypeKeyList() {
        for (Integer key : tempTypeMap.keySet()){
            typeKeyList.add(key + "");
        }
    }

    private void setOtherKeyList() {
        for (String key : tempOtherMap.keySet()){
            otherKeyList.add(key);
        }
    }

    private void initView() {
        completeTv = (TextView) findViewById(R.id.compltet_show_tv);
        continueTv = (TextView) findViewById(R.id.continue_tv);
        bcakTv = (TextView) findViewById(R.id.back_tv);
    }

    private void initEvent() {
        continueTv.setOnClickListener(this);
        bcakTv.setOnClickListener(this);
    }





    @Override
    public void onClick(View view) {
        if (view == continueTv){
            // Stored back so that the next continue removes the key just opened.
            collectionId = initContinueKey(curType , collectionId);
            activity.turnToNewQuestionList(collectionId);
         }else if (view == bcakTv){
            activity.finish();
        }

    }

    public String initContinueKey(int curType, String collectionId) {
        if (curType == TYPE){
            tempId = removeKey(typeKeyList ,collectionId);
        }else{
            tempId = removeKey(otherKeyList , collectionId);
        }
        return tempId;
    }

    /**
     * Removing an absent id leaves the list unchanged. The first remaining key, in the map's
     * keySet order, is returned; for example, ["1","2","3"] with "2" gives totalSize 1 and returns
     * "1". If no key remains, the removed id is returned.
     */
    private String removeKey(List<String> tempKeyList ,String collectionId) {
        tempKeyList.remove(collectionId);
        totalSize = tempKeyList.size()-1;
        if (!tempKeyList.isEmpty()){
            Iterator<String> ite = tempKeyList.iterator();
            while (ite.hasNext()){
                return ite.next();
            }
        }
        return collectionId;
    }

    public void setContinueView(){
        completeTv.setText(setContinueText());
        setBackViewAction();
    }

    /**
     * A totalSize of 0 always yields the all-done message, whatever the type; otherwise the
     * wording names the next type, chapter or test paper.
     */
    private String setContinueText() {
        return curType == TYPE ?
                totalSize == 0 ? "好棒呀!你已经看完全部"+getCollctTypeName()+"了,休息一下吧~" : getName()+"类型没有更多"+getCollctTypeName()+"了，继续下一题型吧~"

                : curType == CHAPTER ?
                totalSize == 0 ? "好棒呀!你已经看完全部"+getCollctTypeName()+"了,休息一下吧~" : getName()+"没有更多"+getCollctTypeName()+"了，继续下一章节吧~"

                : totalSize == 0 ? "好棒呀!你已经看完全部"+getCollctTypeName()+"了,休息一下吧~" : getName()+"没有更多"+getCollctTypeName()+"了，继续下一试卷吧~";
    }

    private String getName() {
        return activity.getName();
    }

    private String getCollctTypeName() {
        // collectType 0 means wrong answers, and any other value means collected questions.
        return collectType == 0 ? "错题": "收藏题";
    }

    private void setBackViewAction() {
        // A nonzero totalSize, including -1, leaves both buttons as they are.
        if (totalSize == 0){
            continueTv.setVisibility(GONE);
            bcakTv.setVisibility(VISIBLE);
        }

    }

    public void refresh() {
        setContinueView();
    }
}
