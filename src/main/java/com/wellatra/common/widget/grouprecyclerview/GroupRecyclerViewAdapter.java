/*
 * Flattens a list of groups into one RecyclerView list where each group is a header row followed
 * by its item rows. Subclasses give the per-group item count, the holder factories and the bind
 * callbacks. getItemViewType and getGroupChildPosition each walk the groups from the start to map
 * a flat position to a type, or to group and item indices. Bound rows get Integer view tags that
 * StickyGroupPullRecyclerView reads to decide how to move its floating header.
 */
package com.wellatra.common.widget.grouprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupRecyclerViewAdapter<Team, GroupViewHolder extends BaseGroupHolder, ItemViewHolder extends BaseGroupHolder> extends RecyclerView.Adapter<BaseGroupHolder> {
    /**
     * Tag values StickyGroupPullRecyclerView compares against: first header, a later header that
     * pushes the floating header, and a plain row.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    private final int TYPE_CHILD = 1;
    private final int TYPE_GROUP = -1;
    private final int INVALID_POSITION = -1;
    //数据源
    protected List<Team> mData;

    public GroupRecyclerViewAdapter(List<Team> team) {
        mData = team;
    }

    @Override
    public final BaseGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    /**
     * @param position 所有数据集中的位置
     * @return 当前位置所代表的TYPE
     */
    @Override
    public int getItemViewType(int position) {
        // For groups with 3 and 1 items, positions 0 and 4 are headers and positions 1 to 3 and 5
        // are items. The count check in the second test leaves an empty group's following position
        // to the next iteration, where it is the next header.
        int index = 0;
        for (Team group : mData) {
            if (index == position) {
                return TYPE_GROUP;
            }
            index++;
            if (index == position && getGroupItemCount(group) > 0) {
                return TYPE_CHILD;
            }
            index += getGroupItemCount(group);
            if (position < index) {
                return TYPE_CHILD;
            }
        }
        // Thrown for any position at or past getItemCount.
        throw new InvalidTypeException("invalid type");
    }

    @Override
    public final void onBindViewHolder(BaseGroupHolder holder, int position) {
        //三种样式type：首样式，有粘贴样式，无粘贴样式
        if (getItemViewType(position) == TYPE_GROUP) {
            //首样式
            if (position == 0) {
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                holder.itemView.setTag(HAS_STICKY_VIEW);
            }
            // Holders are cast unchecked to the generic types, so each factory must return the
            // matching holder for its type.
            onBindGroupViewHolder((GroupViewHolder) holder, getGroupChildPosition(position).group);
        } else {
            holder.itemView.setTag(NONE_STICKY_VIEW);
            onBindItemViewHolder((ItemViewHolder) holder, getGroupChildPosition(position).group, getGroupChildPosition(position).child);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            throw new ErrorDataException("mData == null");
        }
        int itemCount = 0;
        for (Team group : mData) {
            itemCount += 1;
            itemCount += getGroupItemCount(group);
        }
        return itemCount;
    }

    /**
     * 计算position所在的位置
     *
     * @param position 列表中的position
     * @return 出现该position的Holder的定位数据
     */
    private GroupRecyclerViewAdapter<Team, GroupViewHolder, ItemViewHolder>.Position getGroupChildPosition(int position) {
        // With groups of 2 and 1 items, position 4 passes group 0 (offset 3 is not under 2), so
        // index reaches 3 and group becomes 1. Offset 0 is then under 1, giving group 1, child 0.
        // Position 3 instead returns group 1, child -1.
        Position position1 = new Position();
        int index = 0;
        for (Team group : mData) {
            if (position == index) {
                position1.child = -1;
                return position1;
            }
            index++;
            position1.child = position - index;
            int itemCount = getGroupItemCount(group);
            if (position1.child < itemCount) {
                return position1;
            }
            index += itemCount;
            position1.group++;
        }
        return position1;
    }

    class Position {
        public int group;
        public int child;
    }

    /**
     * @param team
     * @return 返回分组下的item个数
     */
    public abstract int getGroupItemCount(Team team);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int groupPosition, int itemPosition);

    public abstract BaseGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract BaseGroupHolder onCreateItemViewHolder(ViewGroup parent, int viewType);
}
