/*
 * Shows the chapters of a course being published as a reorderable list and returns the edited list
 * to the fragment that opened it. Chapters arrive as a serialized list in the arguments and are
 * loaded into the adapter. The adapter's live data list is the single working copy, which add,
 * edit, move, delete and the chapter editor's results all change in place. Each change is followed
 * by refreshing the chapter/video summary and the confirm title colour. Leaving by confirm, or by
 * back with changes and choosing keep, calls save(), which posts the list as the fragment result
 * and stores it on node.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseSectionListFragment extends BasePublishCourses implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Bundle key used both for the incoming argument list and for the list returned in the result.
     */
    public static final String RESULT_COURSES_SECTION_KEY = "result_courses_section_key";
    /**
     * Result key for the chapter/video summary text taken from mChapterNumTv when saving.
     */
    public static final String RESULT_COURSES_SECTION_TITLE_KEY = "result_courses_section_title_key";
    /**
     * Request code shared by adding a new chapter and editing an existing one, so onFragmentResult
     * cannot tell them apart by code.
     */
    public static int ADD_COURSES_SECTION_CODE = 400;
    private CommonToolBar mToolBar;
    private JssBaseQuickAdapter<AddChapterBean> mJssBaseQuickAdapter;
    private TextView mChapterNumTv;
    /**
     * Read from the arguments and passed on unchanged to every AddCourseSectionFragment this
     * screen opens.
     */
    private boolean mIsCharge;


    /**
     * Copies the given list into an ArrayList so it can be stored as a Serializable. With a null
     * list the key is left out and initView shows the empty view instead.
     */
    public static CourseSectionListFragment newInstance(List<AddChapterBean> addChapterBeans, boolean isCharge) {
        Bundle args = new Bundle();
        if (addChapterBeans != null) {
            ArrayList<AddChapterBean> addChapterBeans1 = new ArrayList<>(addChapterBeans);
            args.putSerializable(RESULT_COURSES_SECTION_KEY, addChapterBeans1);
        }
        args.putBoolean("isCharge", isCharge);
        CourseSectionListFragment fragment = new CourseSectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_courses_section_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.course_section));
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        mToolBar.setRightTitle(getString(R.string.confirm));
        // Confirm does nothing while the list is empty, which is also when notifyRightTitleColor
        // greys it out.
        mToolBar.setRightTitleListener(v -> {
            if (mJssBaseQuickAdapter.getData().isEmpty()) {
                return;
            }
            save();
            pop();
        });

        rootView.findViewById(R.id.add_courses_section).setOnClickListener(this);
        mChapterNumTv = rootView.findViewById(R.id.chapter_num_tv);

        RecyclerView recyclerView = rootView.findViewById(R.id.add_courses_recycler_view);
        //添加Android自带的分割线
        DividerItemDecoration divider = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.add_video_item_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mJssBaseQuickAdapter = new JssBaseQuickAdapter<AddChapterBean>(R.layout.courses_section_item) {

            @Override
            protected void convert(JssBaseViewHolder helper, AddChapterBean item) {
                super.convert(helper, item);
                helper.setText(R.id.course_section_num, String.format(CourseSectionListFragment.this.getString(R.string.which_section), item.getChapterNumber()));
                helper.setText(R.id.video_number, String.format(CourseSectionListFragment.this.getString(R.string.number_video), item.getVideoList().size()));
                helper.setText(R.id.courses_section_name, item.getChapterName());
                helper.addOnClickListener(R.id.course_section_move_up);
                helper.addOnClickListener(R.id.course_section_move_down);
                helper.addOnClickListener(R.id.course_section_redact);
                helper.addOnClickListener(R.id.course_section_delete);
                // A row in editor state shows the move, edit and delete buttons in place of its
                // video count; onItemClick keeps at most one row in this state.
                if (item.isTheEditor()) {
                    helper.setVisible(R.id.course_section_move_up, true);
                    helper.setVisible(R.id.course_section_move_down, true);
                    helper.setVisible(R.id.course_section_redact, true);
                    helper.setVisible(R.id.course_section_delete, true);
                    helper.setVisible(R.id.video_number, false);
                } else {
                    helper.setVisible(R.id.course_section_move_up, false);
                    helper.setVisible(R.id.course_section_move_down, false);
                    helper.setVisible(R.id.course_section_redact, false);
                    helper.setVisible(R.id.course_section_delete, false);
                    helper.setVisible(R.id.video_number, true);
                }
            }
        };
        recyclerView.setAdapter(mJssBaseQuickAdapter);
        // Binding the adapter to the RecyclerView is what lets getViewByPosition find a row's
        // views when the delete button reads the section label.
        mJssBaseQuickAdapter.bindToRecyclerView(recyclerView);
        mJssBaseQuickAdapter.setOnItemClickListener(this);
        mJssBaseQuickAdapter.setOnItemChildClickListener(this);

        ArrayList<AddChapterBean> reductiveChapter = null;
        if (getArguments() != null) {
            reductiveChapter = (ArrayList<AddChapterBean>) getArguments().getSerializable(RESULT_COURSES_SECTION_KEY);
            mIsCharge = getArguments().getBoolean("isCharge");
        }
        if (reductiveChapter != null) {
            mJssBaseQuickAdapter.replaceData(reductiveChapter);
        } else {
            // The empty view is only set when no list was passed; its button starts the same add
            // flow as the add button.
            mJssBaseQuickAdapter.setEmptyView(getView((ViewGroup) rootView));
        }
        //章节视频总数 显示
        setChapterNumTv();
        notifyRightTitleColor();
    }

    /**
     * 刷新右上角标题颜色
     */
    private void notifyRightTitleColor() {
        // Yellow when there is something to confirm, grey otherwise, matching the empty-list check
        // in the confirm listener.
        if (!mJssBaseQuickAdapter.getData().isEmpty()) {
            mToolBar.setRightTitleColor(R.color.yellow_f5a200);
        } else {
            mToolBar.setRightTitleColor(R.color.gray_0);
        }
    }

    private View getView(ViewGroup rootView) {
        View view = getLayoutInflater().inflate(R.layout.no_chapter_data, rootView, false);
        view.findViewById(R.id.add_chapter).setOnClickListener(v -> newAddChapter());
        return view;
    }

    /**
     * 显示章节集合信息 （章节总数/视频总数）
     */
    private void setChapterNumTv() {
        // Returns early if the adapter or text view has not been created yet.
        if (mJssBaseQuickAdapter == null || mChapterNumTv == null) {
            return;
        }
        int chapterSize = mJssBaseQuickAdapter.getData().size();
        int videoCount = 0;
        for (AddChapterBean bean : mJssBaseQuickAdapter.getData()) {
            videoCount += bean.getVideoList().size();
        }
        // Example: 3 chapters holding 2, 0 and 4 videos give "3", the section string, "/", then
        // number_video formatted with 6.
        String chapterStr = chapterSize + getString(R.string.section) + "/" + String.format(getString(R.string.number_video), videoCount);
        mChapterNumTv.setText(chapterStr);
    }

    /**
     * 添加新章节
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_courses_section) {
            newAddChapter();
        }
    }


    /**
     * 添加新章节
     */
    private void newAddChapter() {
        AddChapterBean addChapterBean = new AddChapterBean();
        addChapterBean.setTheEditor(true);
        addChapterBean.setCourseId(node.getCoursesId());
        // The new chapter is numbered one past the current count, e.g. 3 chapters give number 4.
        // That number is how onFragmentResult decides to append rather than replace.
        addChapterBean.setChapterNumber(mJssBaseQuickAdapter.getData().size() + 1);
        startForResult(AddCourseSectionFragment.newInstance(addChapterBean, mIsCharge), ADD_COURSES_SECTION_CODE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.course_section_move_up:
                moveUp(position);
                break;
            case R.id.course_section_move_down:
                moveDown(position);
                break;
            case R.id.course_section_redact:
                // Edit passes the list's own bean, so any change the editor makes to that object
                // is already in the adapter data.
                startForResult(AddCourseSectionFragment.newInstance(
                        mJssBaseQuickAdapter.getData().get(position), mIsCharge), ADD_COURSES_SECTION_CODE);
                break;
            case R.id.course_section_delete:
                //弹框提示 是否删除该章节 并提供 删除
                TextView sectionName = (TextView) mJssBaseQuickAdapter.getViewByPosition(position, R.id.course_section_num);
                if (sectionName != null) {
                    String deleteMsg = getString(R.string.delete) + sectionName.getText().toString() +
                            getString(R.string.and_the_video_file_it_contains);
                    showDeleteDialog(deleteMsg, position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击向上
     */
    private void moveUp(int position) {
        // The first row has nothing above it.
        if (position == 0) {
            return;
        }
        List<AddChapterBean> tempChapterBeanList = mJssBaseQuickAdapter.getData();
        int currentChapter = tempChapterBeanList.get(position).getChapterNumber();
        int upperChapter = tempChapterBeanList.get(position - 1).getChapterNumber();
        // Swaps the two chapter numbers, then re-sorts by AddChapterBean's natural ordering. The
        // notify calls assume that ordering puts the pair in swapped positions. Example: rows 1
        // and 2 numbered 2 and 3; moving row 2 up gives it 2 and the upper row 3.
        tempChapterBeanList.get(position).setChapterNumber(upperChapter);
        tempChapterBeanList.get(position - 1).setChapterNumber(currentChapter);
        Collections.sort(tempChapterBeanList);
        mJssBaseQuickAdapter.notifyItemMoved(position, position - 1);
        // Rebinds both rows so their displayed section numbers follow the swap.
        mJssBaseQuickAdapter.notifyItemRangeChanged(position - 1, 2);
    }

    /**
     * 点击向下
     */
    private void moveDown(int position) {
        // The last row has nothing below it.
        if (position == mJssBaseQuickAdapter.getItemCount() - 1) {
            return;
        }
        List<AddChapterBean> tempChapterBeanList = mJssBaseQuickAdapter.getData();
        int currentChapter = tempChapterBeanList.get(position).getChapterNumber();
        int lowerChapter = tempChapterBeanList.get(position + 1).getChapterNumber();
        tempChapterBeanList.get(position).setChapterNumber(lowerChapter);
        tempChapterBeanList.get(position + 1).setChapterNumber(currentChapter);
        Collections.sort(tempChapterBeanList);
        mJssBaseQuickAdapter.notifyItemMoved(position, position + 1);
        // Rebinds the row and the one below so both show their new numbers.
        mJssBaseQuickAdapter.notifyItemRangeChanged(position, 2);
    }

    private void deletePosition(int position) {
        List<AddChapterBean> tempChapterBeanList = mJssBaseQuickAdapter.getData();
        AddChapterBean addChapterBean = tempChapterBeanList.get(position);
        int position2Number = addChapterBean.getChapterNumber();
        //被删除章节之后的章节序号减一
        int size = tempChapterBeanList.size();
        // Closes the gap in numbering: deleting number 2 from 1,2,3,4 turns 3 and 4 into 2 and 3.
        for (int i = 0; i < size; i++) {
            int chapterNumber = tempChapterBeanList.get(i).getChapterNumber();
            if (chapterNumber > position2Number) {
                tempChapterBeanList.get(i).setChapterNumber(chapterNumber - 1);
            }
        }
        //删除当前数据
        tempChapterBeanList.remove(addChapterBean);
        //重新排序
        Collections.sort(tempChapterBeanList);
        mJssBaseQuickAdapter.notifyItemRemoved(position);
        // size is the count before removal, so this rebinds every row from the deleted position to
        // the old end, e.g. size 4 and position 1 rebind 3 rows starting at row 1.
        mJssBaseQuickAdapter.notifyItemRangeChanged(position, size - position);
    }

    private void showDeleteDialog(String msg, int position) {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        deleteDialog.setMsg(msg);
        deleteDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        deleteDialog.setPositiveButton(getString(R.string.delete), (dialog, which) -> {
            // After removal the summary and confirm colour are refreshed, since the list may now
            // be empty.
            deletePosition(position);
            setChapterNumTv();
            notifyRightTitleColor();
            dialog.dismiss();
        });
        deleteDialog.show();
    }


    /**
     * 改变编辑状态
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row already in editor state closes it. Tapping another row first closes
        // whichever row indexItemEditor finds, then opens the tapped one.
        if (mJssBaseQuickAdapter.getData().get(position).isTheEditor()) {
            mJssBaseQuickAdapter.getData().get(position).setTheEditor(false);
            mJssBaseQuickAdapter.notifyItemChanged(position);
        } else {
            int indexItemEditor = indexItemEditor();
            if (indexItemEditor != -1) {
                mJssBaseQuickAdapter.getData().get(indexItemEditor).setTheEditor(false);
                mJssBaseQuickAdapter.notifyItemChanged(indexItemEditor);
            }
            mJssBaseQuickAdapter.getData().get(position).setTheEditor(true);
            mJssBaseQuickAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Returns the index of the first row in editor state, or -1 when there is none or the list is
     * empty.
     */
    private int indexItemEditor() {
        if (mJssBaseQuickAdapter == null || mJssBaseQuickAdapter.getData().isEmpty()) {
            return -1;
        }
        List<AddChapterBean> data = mJssBaseQuickAdapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).isTheEditor()) {
                return i;
            }
        }
        return -1;
    }

    //刷新章节/视频 数据
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code -1 is handled, the same code save() sends. Cancelled or empty results
        // leave the list untouched.
        if (resultCode != -1) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == ADD_COURSES_SECTION_CODE) {
            AddChapterBean reductiveAddChapterBean = (AddChapterBean) data.getSerializable("result_chapter_data_key");
            if (reductiveAddChapterBean != null) {
                if (mJssBaseQuickAdapter != null) {
                    List<AddChapterBean> dataList = mJssBaseQuickAdapter.getData();
                    int size = dataList.size();
                    int position = -1;
                    // Matches by chapter number. Without a break the last matching row wins; with
                    // no match the bean is appended as a new chapter.
                    for (int i = 0; i < size; i++) {
                        if (dataList.get(i).getChapterNumber() == reductiveAddChapterBean.getChapterNumber()) {
                            position = i;
                        }
                    }
                    // Returned beans are always shown outside editor state, even new chapters
                    // created with the flag set.
                    reductiveAddChapterBean.setTheEditor(false);
                    if (position == -1) {
                        mJssBaseQuickAdapter.addData(reductiveAddChapterBean);
                    } else {
                        mJssBaseQuickAdapter.setData(position, reductiveAddChapterBean);
                    }
                }
                setChapterNumTv();
                notifyRightTitleColor();
            }
        }
    }

    /**
     * 返回上一页
     * 未点击保存时
     */
    @Override
    public boolean onBackPressedSupport() {
        //判断数据是否改变 (有修改/新增/删除等都属于改变)
        //如果改变 弹框 让用户选择保存 还是不保存
        if (isChangerData()) {
            showKeepDialog();
            // Returning true consumes the back press so the fragment stays until the user picks an
            // option in the dialog.
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * 是否有过更改数据
     */
    private boolean isChangerData() {
        // With a saved list on node, any difference judged by List.equals, and so by each bean's
        // equals, counts as a change. Without one, any chapter at all counts as a change.
        if (node != null && node.getAddChapterBeans() != null) {
            List<AddChapterBean> reductiveData = node.getAddChapterBeans();
            List<AddChapterBean> newData = mJssBaseQuickAdapter.getData();
            return !newData.equals(reductiveData);
        }
        return !mJssBaseQuickAdapter.getData().isEmpty();
    }

    /**
     * 当 有更改过数据时
     * 弹框提示用户 是否保存
     */
    private void showKeepDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        deleteDialog.setMsg(getString(R.string.keep_the_editor));
        // Not keeping pops without sending a result or updating node.
        deleteDialog.setNegativeButton(getString(R.string.not_keep), (dialog, which) -> {
            dialog.dismiss();
            pop();
        });
        deleteDialog.setPositiveButton(getString(R.string.keep), (dialog, which) -> {
            // save() runs before pop() so the result is set while the fragment is still on the
            // stack.
            save();
            dialog.dismiss();
            pop();
        });
        deleteDialog.show();
    }

    /**
     * 确认保存当前数据
     */
    private void save() {
        Bundle mBundle = new Bundle();
        List<AddChapterBean> newChapter = mJssBaseQuickAdapter.getData();
        // Clears every editor flag so the returned and stored chapters are never in editor state.
        for (AddChapterBean addChapterBean : newChapter) {
            addChapterBean.setTheEditor(false);
        }
        // The summary text is read from the view, so it reflects the last setChapterNumTv call.
        mBundle.putString(RESULT_COURSES_SECTION_TITLE_KEY, mChapterNumTv.getText().toString());
        if (newChapter != null) {
            // Copied into an ArrayList so the list can be put in the bundle as a Serializable.
            ArrayList<AddChapterBean> addChapterBeans = new ArrayList<>(newChapter);
            mBundle.putSerializable(RESULT_COURSES_SECTION_KEY, addChapterBeans);
        }
        //返回结果数据 给上级fragment
        setFragmentResult(-1, mBundle);
        //同步保存到 node
        node.setAddChapterBeans(newChapter);
    }
}
