/*
 * Shows course scores passed in the fragment arguments under "scores", in a vertical list driven
 * by ScoreAdapter. onCreateView runs the base class first, then copies the scores into the
 * fragment's own list and attaches the adapter. initRecyclerView dereferences mRecyclerView, so it
 * must run after super.onCreateView.
 */
package elearning.qsxt.mine.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.StudentScoreResponse;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.mine.adapter.ScoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseScoreFragment extends TrackedFragment {

    RecyclerView mRecyclerView;

    private ScoreAdapter scoreAdapter;

    /**
     * The adapter is given this same list, so filling it before initRecyclerView is enough for the
     * first layout.
     */
    private final List<StudentScoreResponse.Score> scores = new ArrayList<>();

    private void initRecyclerView() {
        scoreAdapter = new ScoreAdapter(R.layout.layout_course_score, scores, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(scoreAdapter);
        scoreAdapter.notifyDataSetChanged();
    }

    private void loadScores() {
        final List<StudentScoreResponse.Score> ls = (List<StudentScoreResponse.Score>) getArguments().getSerializable("scores");
        // Copies only while the stored list is still empty. A second onCreateView on the same
        // instance, for example when returning from the back stack, therefore does not duplicate
        // rows.
        if (!ListUtil.isEmpty(ls) && ListUtil.isEmpty(scores)) {
            scores.addAll(ls);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        loadScores();
        initRecyclerView();

        return rootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_score;
    }

}
