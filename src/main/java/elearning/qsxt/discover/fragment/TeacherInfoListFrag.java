/*
 * Shows a list of teacher entries passed in the fragment arguments and, as an ItemViewProvider,
 * exposes a title view and a page index. newInstance stores the list, onViewCreated builds the
 * list view from it, and selectPosition and getPosition hold the index.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import elearning.bean.response.CatalogDetailResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.adapter.TeacherAdapter;
import elearning.qsxt.callback.ItemViewProvider;

import java.io.Serializable;
import java.util.List;

public class TeacherInfoListFrag extends TrackedFragment implements ItemViewProvider {

  TextView teacherInfoTitle;
  RecyclerView recyclerView;
  /**
   * Set by selectPosition and returned by getPosition; 0 until selectPosition is called.
   */
  private int pageIndex;

  /**
   * The list must be Serializable at runtime, because it is cast to Serializable before being
   * stored under teacherInfoList.
   */
  public static TeacherInfoListFrag newInstance(List<CatalogDetailResponse.TeacherInfo> teacherInfos) {
      TeacherInfoListFrag frag = new TeacherInfoListFrag();
      Bundle args = new Bundle();
      args.putSerializable("teacherInfoList",(Serializable) teacherInfos);
      frag.setArguments(args);

      return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recyclerview;
    }

  private void setupRecyclerView(){
    // Reads the list back from the arguments; recyclerView must already be bound by the time
    // onViewCreated runs.
    List<CatalogDetailResponse.TeacherInfo> infos = (List<CatalogDetailResponse.TeacherInfo>) getArguments().getSerializable("teacherInfoList");
    recyclerView.setAdapter(new TeacherAdapter(getContext(),R.layout.item_teacher,infos));
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
  }

    @Override
    public int getPosition() {
      return pageIndex;
    }

    @Override
    public View getItemView() {
        return teacherInfoTitle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      setupRecyclerView();
    }

    @Override
    public void selectPosition(int pageIndex) {
       this.pageIndex = pageIndex;
    }

}
