/*
 * Replacement for flowlayout's TagFlowLayout, written from this app's callers:
 * a FlowLayout of the adapter's tags; a tap selects or unselects a tag (one at a time with
 * setMaxSelectCount(1), without limit with -1, the default), sets its checked state for
 * state-list drawables and calls the adapter's onSelected / unSelected.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    // 每次重建加一; tells doSelect that a callback rebuilt the tags
    private int mBuildCount;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    /**
     * -1: no limit; 1: single choice. Applies from the next tap.
     */
    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        mBuildCount++;
        removeAllViews();
        mSelectedView.clear();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // The tag keeps its own size; its margins go to the container.
            MarginLayoutParams tagLp = tagView.getLayoutParams() instanceof MarginLayoutParams
                    ? (MarginLayoutParams) tagView.getLayoutParams()
                    : (MarginLayoutParams) generateDefaultLayoutParams();
            MarginLayoutParams containerLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerLp.setMargins(tagLp.leftMargin, tagLp.topMargin, tagLp.rightMargin, tagLp.bottomMargin);

            final TagView container = new TagView(getContext());
            // The tag shows the container's checked and pressed state.
            tagView.setDuplicateParentStateEnabled(true);
            container.addView(tagView, new FrameLayout.LayoutParams(tagLp.width, tagLp.height));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(container, position);
                }
            });
            addView(container, containerLp);
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < getChildCount(); i++) {
            if (preChecked.contains(i)) {
                TagView container = (TagView) getChildAt(i);
                container.setChecked(true);
                mSelectedView.add(i);
                adapter.onSelected(i, container.getTagView());
            }
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                // 单选: unselect the other tag first
                int prePosition = mSelectedView.iterator().next();
                TagView pre = (TagView) getChildAt(prePosition);
                pre.setChecked(false);
                mSelectedView.remove(prePosition);
                int buildCount = mBuildCount;
                mTagAdapter.unSelected(prePosition, pre.getTagView());
                if (buildCount != mBuildCount) {
                    // The callback set a new selection and rebuilt the tags.
                    return;
                }
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setChecked(true);
            mSelectedView.add(position);
            mTagAdapter.onSelected(position, child.getTagView());
        } else {
            child.setChecked(false);
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, child.getTagView());
        }
    }

    /**
     * Holds one tag view and carries its checked state.
     */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECK_STATE = {android.R.attr.state_checked};

        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        View getTagView() {
            return getChildAt(0);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
