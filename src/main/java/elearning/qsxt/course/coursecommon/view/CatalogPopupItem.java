/*
 * Builds one titled block of the catalog popup: a school-name heading above a grid of tappable
 * cells. The single-detail constructor shows one cell per period of that class, while the list
 * constructor shows one cell per class in the list. Both constructors draw their cells with
 * createItemView, which highlights a cell when its ids match the defaults held by
 * CourseClassManager. Tapping a cell passes the class detail and the tapped position to the shared
 * ClassDetailHolder. Both constructors must inflate and bind before touching title or gridView.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.catalog.ClassDetailHolder;
import elearning.qsxt.utils.view.gridview.CustomLGridView;

import java.util.ArrayList;
import java.util.List;

public class CatalogPopupItem extends LinearLayout {
    /**
     * Kept so the adapter callbacks can inflate cells and read strings after the constructor
     * returns.
     */
    private final Context context;

    CustomLGridView gridView;
    TextView title;

    /**
     * Shared holder that receives taps. The list constructor's click handler fetches it again if
     * this field is null.
     */
    private ClassDetailHolder catalog =  ClassDetailHolder.getInstance();

    public CatalogPopupItem(final Context context, final GetClassDetailResponse classDetail) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2131493448, this);
        // Binding must follow the inflate, because it looks up title and gridView inside the
        // layout just added to this view.
        ButterKnife.bind(this);

        title.setText(classDetail.getSchoolName());

        // The periods are copied into a fresh list, so null or empty periods give a grid with zero
        // cells instead of a failure in getCount.
        final List<GetClassDetailResponse.Periods> periodList = new ArrayList<>();
        if (!ListUtil.isEmpty(classDetail.getPeriods())) {
            periodList.addAll(classDetail.getPeriods());
        }

        gridView.setNumColumns(classDetail.isNetType()?2:4);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return periodList.size();
            }

            @Override
            public GetClassDetailResponse.Periods getItem(final int position) {
                return periodList.get(position);
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final GetClassDetailResponse.Periods period = periodList.get(position);
                // A cell is highlighted only when all four ids match: class, period, school and
                // user class. A matching class and school with a different period id stays
                // unhighlighted.
                boolean selected = classDetail.getClassId() == CourseClassManager.getInstance().getDefaultClassId()
                    && period.getId() == CourseClassManager.getInstance().getDefaultPeriodId()
                    && classDetail.getSchoolId() == CourseClassManager.getInstance().getDefaultSchoolId()
                    && classDetail.getUserClassId() == CourseClassManager.getInstance().getCurrentUserClassId();

                // For class type 2, every cell gets the same fixed string. For degree or
                // vocational classes, the current period gets a fixed string and the others show
                // their own name. Any other class shows the period name.
                String periodName = (classDetail.getClassType() == 2)
                        ? context.getString(2131755511) : (classDetail.isDegreeType() || classDetail.isVocationalCollege())
                        ? (period.isCurrent()) ? context.getString(2131755486) : period.getName()
                        : period.getName();

                // convertView is ignored, so every call inflates a new cell.
                return createItemView(classDetail.isNetType()?2131493242:
                                2131493243,
                        periodName, selected);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Here position is the period index within this class.
                ClassDetailHolder.getInstance().updateClassDetail(classDetail, position);
            }
        });
    }
    /**
     * The school category picks the match rule. Category 5 compares catalog ids, and an empty or
     * null id is never selected. Category 3 compares class, school and user class. Every other
     * category compares only class and school.
     */
    private boolean isSelected(GetClassDetailResponse classDetail){
        boolean selected;
        if (classDetail.getSchoolCategory() == 5) {
            selected = !TextUtils.isEmpty(classDetail.getCatalogId()) &&
                    classDetail.getCatalogId().equals(CourseClassManager.getInstance().getDefaultCatalogId());
        } else if (classDetail.getSchoolCategory() == 3) {
            selected = classDetail.getClassId() == CourseClassManager.getInstance().getDefaultClassId()
                    && classDetail.getSchoolId() == CourseClassManager.getInstance().getDefaultSchoolId()
                    && classDetail.getUserClassId() == CourseClassManager.getInstance().getCurrentUserClassId();
        } else {
            selected = classDetail.getClassId() == CourseClassManager.getInstance().getDefaultClassId()
                    && classDetail.getSchoolId() == CourseClassManager.getInstance().getDefaultSchoolId();
        }
        return selected;
    }
    /**
     * The heading comes from element 0, so an empty list throws. CatalogPopupView passes only
     * non-empty lists.
     */
    public CatalogPopupItem(final Context context, final List<GetClassDetailResponse> classDetail) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2131493448, this);
        ButterKnife.bind(this);

        title.setText(classDetail.get(0).getSchoolName());

        // Always 2 columns, drawn with the same cell layout as net-type cells.
        gridView.setNumColumns(2);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return classDetail.size();
            }

            @Override
            public GetClassDetailResponse getItem(final int position) {
                return classDetail.get(position);
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                GetClassDetailResponse period = classDetail.get(position);
                boolean selected =isSelected(period);
                String periodName = period.getNotDegreeName();
                return createItemView(2131493242,
                                periodName, selected);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if(catalog == null){
                    catalog =  ClassDetailHolder.getInstance();
                }
                // Here position indexes the class list, not a period list.
                catalog.updateClassDetail(classDetail.get(position), position);
            }
        });
    }
    /**
     * Inflates a cell, then sets its label and an accessibility description made of the heading
     * text and the label joined with no separator. The background and text colour depend on
     * isSelected. Title must already be bound.
     */
    private View createItemView(int layout,String periodName,boolean isSelected){
        View view = View.inflate(context, layout, null);
        TextView periodView = (TextView) view.findViewById(2131297253);
        periodView.setText(periodName);
        periodView.setContentDescription(title.getText().toString()+periodName);
        periodView.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), isSelected ?
                2131232111 :
                2131232112));
        periodView.setTextColor(context.getResources().getColor(isSelected?2131099839:2131099886));
        return view;
    }
}
