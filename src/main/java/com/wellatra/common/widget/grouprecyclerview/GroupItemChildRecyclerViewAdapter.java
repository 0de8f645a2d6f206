/*
 * Flattens a list of groups into one RecyclerView list with three levels per group: a header row,
 * then its item rows, then its item-child rows. Subclasses supply the per-group counts, the holder
 * factories and the bind callbacks. getItemCount sums the rows, getItemViewType walks the groups
 * to classify a position, and onBindViewHolder maps the position back to group, item and
 * item-child indices before dispatching. Each bound row's view gets an Integer tag whose values
 * equal GroupRecyclerViewAdapter's, which the sticky view compares against while scrolling.
 */
package com.wellatra.common.widget.grouprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

@Deprecated
public abstract class GroupItemChildRecyclerViewAdapter<Team, GroupViewHolder extends BaseGroupHolder, ItemViewHolder extends BaseGroupHolder, ItemChildViewHolder extends BaseGroupHolder> extends RecyclerView.Adapter<BaseGroupHolder> {
    /**
     * Tag values put on each bound row's view: first header, a later header that pushes the
     * floating header, and a plain row.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    private final int TYPE_ITEM = 1;
    private final int TYPE_GROUP = -1;
    private final int TYPE_ITEMCHILD = 2;
    private final int INVALID_POSITION = -1;
    //数据源
    protected List<Team> mData;

    public GroupItemChildRecyclerViewAdapter(List<Team> team) {
        mData = team;
    }

    /**
     * Any type other than group or item, in practice TYPE_ITEMCHILD, goes to the item-child
     * factory. The factories must return holders of the matching generic types, because
     * onBindViewHolder casts to them unchecked.
     */
    @Override
    public final BaseGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent, viewType);
        } else if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent, viewType);
        } else {
            return onCreateItemChildViewHolder(parent, viewType);
        }
    }

    /**
     * @param position 所有数据集中的位置
     * @return 当前位置所代表的TYPE
     */
    @Override
    public int getItemViewType(int position) {
        // Walks the groups, keeping index at the first position of the current block. For one
        // group with 2 items and 1 item-child, position 0 is the header and index becomes 1.
        // Positions 1 and 2 fall below 3 and are items, and position 3 equals index 3 with a child
        // present, so it is an item-child.
        int index = 0;
        for (int i = 0; i < mData.size(); i++) {
            Team group = mData.get(i);
            if (index == position) {
                return TYPE_GROUP;
            }
            index++;
            // The count check lets an empty item block fall through, so the same position is
            // tested as an item-child or, failing that, as the next group's header.
            if (index == position && getGroupItemCount(group) > 0) {
                return TYPE_ITEM;
            }
            index += getGroupItemCount(group);
            if (position < index) {
                return TYPE_ITEM;
            } else if (index == position && getGroupItemChildCount(group) > 0) {
                return TYPE_ITEMCHILD;
            }
            index += getGroupItemChildCount(group);
            if (position < index) {
                return TYPE_ITEMCHILD;
            }
        }
        // Reached when the position is at or past the summed row count.
        throw new InvalidTypeException("invalid type");
    }

    /**
     * The header at position 0 is tagged as the first sticky view, later headers as ones that push
     * the floating header, and every other row as non-sticky.
     */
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
            // getGroupItemChildPosition is recomputed for each index it supplies, walking the
            // groups from the start each time.
            onBindGroupViewHolder((GroupViewHolder) holder, getGroupItemChildPosition(position).group);
        } else if (getItemViewType(position) == TYPE_ITEM) {
            holder.itemView.setTag(NONE_STICKY_VIEW);
            onBindItemViewHolder((ItemViewHolder) holder, getGroupItemChildPosition(position).group, getGroupItemChildPosition(position).item);
        } else {
            holder.itemView.setTag(NONE_STICKY_VIEW);
            onBindItemChildViewHolder((ItemChildViewHolder) holder, getGroupItemChildPosition(position).group, getGroupItemChildPosition(position).item, getGroupItemChildPosition(position).itemChild);
        }
    }

    @Override
    public int getItemCount() {
        // A null data list fails here with ErrorDataException rather than being treated as empty.
        if (mData == null) {
            throw new ErrorDataException("mData == null");
        }
        // One header row per group plus its item and item-child rows, so an empty group still
        // contributes its header.
        int itemCount = 0;
        for (Team group : mData) {
            itemCount += 1;
            itemCount += getGroupItemCount(group);
            itemCount += getGroupItemChildCount(group);
        }
        return itemCount;
    }

    /**
     * 计算position所在的位置
     *
     * @param position 列表中的position
     * @return 出现该position的Holder的定位数据
     */
    private GroupItemChildRecyclerViewAdapter<Team, GroupViewHolder, ItemViewHolder, ItemChildViewHolder>.Position getGroupItemChildPosition(int position) {
        // One Position object collects the result. Its group field counts the groups passed, and a
        // header position returns with item set to -1.
        Position position1 = new Position();
        int index = 0;
        for (Team group : mData) {
            if (position == index) {
                position1.item = -1;
                return position1;
            }
            index++;
            // Offset past the header; if it is under the item count, the position is an item row.
            position1.item = position - index;
            int itemCount = getGroupItemCount(group);
            if (position1.item < itemCount) {
                return position1;
            }
            index += itemCount;
            // Offset past the items. For one group with 2 items and 1 item-child, position 3 gives
            // item offset 2, which is not under 2, then itemChild 0, which is under 1, so the
            // result is group 0, item-child 0.
            position1.itemChild = position - index;
            int itemChildCount = getGroupItemChildCount(group);
            if (position1.itemChild < itemChildCount) {
                return position1;
            }
            position1.group++;
        }
        return position1;//应该不会走到这里
    }

    /**
     * Mutable result of the position lookup: the group index, then the item and item-child indices
     * within that group.
     */
    class Position {
        public int group;
        public int item;
        public int itemChild;
    }

    /**
     * @param team
     * @return 返回分组下的item个数
     */
    public abstract int getGroupItemCount(Team team);

    /**
     * @param team
     * @return 返回分组下的ItemChild个数
     */
    public abstract int getGroupItemChildCount(Team team);

    /**
     * Receive the indices computed by getGroupItemChildPosition; groupPosition indexes mData.
     */
    public abstract void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int groupPosition, int itemPosition);

    public abstract void onBindItemChildViewHolder(ItemChildViewHolder holder, int groupPosition, int itemPosition, int itemChildPosition);

    public abstract BaseGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract BaseGroupHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract BaseGroupHolder onCreateItemChildViewHolder(ViewGroup parent, int viewType);

}
