/*
 * Shows one label for an English practice entry; tapping it opens CommonQuizActivity for the quiz
 * id and knowledge id given to newInstance. newInstance stores these values in the arguments
 * Bundle. onCreateView reads them back only after ButterKnife has bound the layout, because
 * initData writes to the bound label.
 */
package elearning.qsxt.quiz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import elearning.disposable.R;
import elearning.qsxt.quiz.activity.quiz.CommonQuizActivity;

/**
 * 英语详情列表
 */
public class DEnglishQuizDetailListFragment extends Fragment {
    private String quizId;
    private int knowledgeId;

    TextView name;

    /**
     * The keys written here must match those read in initData. The knowledge id is unboxed for
     * putInt, so a null value throws.
     */
    public static DEnglishQuizDetailListFragment newInstance(String quizId, Integer knowledgeId, String desc) {
        Bundle args = new Bundle();
        args.putString("quizId", quizId);
        args.putInt("knolwId", knowledgeId);
        args.putString("title", desc);
        DEnglishQuizDetailListFragment fragment = new DEnglishQuizDetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        quizId = getArguments().getString("quizId");
        // getInt returns 0 when the key is absent.
        knowledgeId = getArguments().getInt("knolwId");
        String title = getArguments().getString("title");
        name.setText(getContext().getString(R.string.title_english_practice));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_english_quiz_detail_list, container, false);
        ButterKnife.bind(this, view);
        // This call must follow bind, or name is still null when initData sets its text.
        initData();
        return view;
    }

    public void onListItemClicked() {
        // The extras reuse the argument keys quizId and knolwId and add a fixed answer category.
        Intent intent = new Intent(getActivity(), CommonQuizActivity.class);
        intent.putExtra("answer_category", 7);
        intent.putExtra("quizId", quizId);
        intent.putExtra("knolwId", knowledgeId);
        startActivity(intent);
    }

}
