/*
 * A compound LinearLayout hosting a grid of picked images plus a hint text. Callers configure it
 * with setNumColumns, setMaxLines and setPadding, then call init(), which builds the grid and a
 * trailing placeholder "add" item. setMaxLines reads numColumns, so it should follow
 * setNumColumns. numColumns starts at 0, so setNumColumns must run before init() or the cell width
 * division fails. The hosting Activity receives the picker result under REQUEST_ADD and passes it
 * to add(). The data list is shared with the adapter, changed in place, and then followed by
 * notifyDataSetChanged.
 */
package com.wellatra.takeaway.view.uploadimggridview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;

import java.util.ArrayList;
import java.util.List;

public class UploadImageGridView extends LinearLayout {

	/**
	 * Request code given to startActivityForResult; the Activity's result handler has to match it.
	 */
	public static final int REQUEST_ADD = 8888;

	private List<ImageUploadVo> data = new ArrayList<>();

	private float paddingHorizontal = 0;
	private int numColumns = 0;
	private float paddingColumns = 0;
	private int maxNum = 0;

	/**
	 * Placeholder item of type 0, shown as the add cell and kept last while the grid is below its
	 * limit.
	 */
	private ImageUploadVo uploadItem;

	private UploadAdapter adapter;
	/**
	 * A value of -1 makes add() append; any other value is the index of the item to replace.
	 */
	private int choosePosition = -1;

	private RecyclerViewForScrollView recyclerView;
	private TextView hintView;
	private Context context;

	public UploadImageGridView(Context context) {
		super(context);
		init(context, null);
	}

	public UploadImageGridView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public UploadImageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_upload_img, null);
		addView(view);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		recyclerView = (RecyclerViewForScrollView) findViewById(R.id.recycler_view);
		hintView = (TextView) findViewById(R.id.text_hint);
	}


	private void initRecyclerView(){
		// Each side gets paddingHorizontal minus half the column gap in dp, e.g. 15 and 10 give
		// 10dp. setPadding keeps this from going negative.
		recyclerView.setPadding(DisplayUtils.dp2px(context,paddingHorizontal - paddingColumns / 2f), 0, DisplayUtils.dp2px(context,paddingHorizontal - paddingColumns / 2f),0);
		// 2·paddingHorizontal − paddingColumns equals the two side paddings together, e.g. 30 − 10
		// = 20dp. The remainder is split into equal cells by integer division.
		int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context,paddingHorizontal * 2 - paddingColumns);
		int itemSize = width / numColumns;
		GridLayoutManager gridLayoutManager=new GridLayoutManager(context,numColumns);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//设置为垂直布局
		recyclerView.setLayoutManager(gridLayoutManager);
		uploadItem = new ImageUploadVo(0);
		data.add(uploadItem);
		adapter = new UploadAdapter(context,data,this, itemSize);
		recyclerView.setAdapter(adapter);
		// The hint is indented by one cell plus 6dp, so it sits beside the add cell when that cell
		// is alone.
		hintView.setPadding(itemSize + DisplayUtils.dp2px(context,6),0,0,0);
	}

	public UploadImageGridView setNumColumns(int numColumnsNum){
		numColumns = numColumnsNum <= 0 ? 5 : numColumnsNum;
		return this;
	}

	public UploadImageGridView setMaxLines(int maxLinesNum){
		// Gives the slot count including the add cell, e.g. 4 columns × 2 lines = 8. It falls back
		// to 5 columns if none are set yet.
		maxNum = (numColumns <= 0 ? 5 : numColumns) * maxLinesNum;
		return this;
	}

	public UploadImageGridView setPadding(float paddingColumns, float paddingHorizontal){
		// A half gap larger than the side padding would make the side padding negative, so fixed
		// values of 10 and 5 are used instead, which gives 0dp sides.
		if (paddingColumns / 2f > paddingHorizontal){
			Toast.makeText(context, "边距设置错误！", Toast.LENGTH_SHORT).show();
			this.paddingColumns = 10;
			this.paddingHorizontal = 5;
			return this;
		}
		this.paddingColumns = paddingColumns;
		this.paddingHorizontal = paddingHorizontal;
		return this;
	}

	public void init(){
		initRecyclerView();
	}

	public List<ImageUploadVo> getData(){
		return data;
	}

	public void add(ImageUploadVo imageUploadVo){
		if (null!=imageUploadVo){
			if (choosePosition == -1){
				// 添加 addItem
				if (data.size() <= maxNum){
					// With maxNum 8 and 3 images plus the placeholder, the last branch inserts at
					// index 3, just before the placeholder. At size 8 with the placeholder last,
					// the placeholder is dropped and the image fills slot 8. At size 8 with an
					// image last, the grid is full.
					if (data.size() == maxNum && data.get(maxNum - 1).getType() == 1){
						Toast.makeText(context, "超出最大限制数！", Toast.LENGTH_SHORT).show();
					}else if (data.size() == maxNum && data.get(maxNum - 1).getType() == 0){
						data.remove(uploadItem);
						data.add(imageUploadVo);
					}else{
						data.add(data.size() - 1, imageUploadVo);
					}
				}else{
					Toast.makeText(context, "超出最大限制数！", Toast.LENGTH_SHORT).show();
				}
				// The hint shows only when the placeholder is the sole item.
				hintView.setVisibility(data.size() == 1 ? VISIBLE : INVISIBLE);
			} else {
				// The Uris are compared as strings and set only when they differ. Because the
				// adapter caches by Uri, a new Uri is decoded fresh.
				if (!data.get(choosePosition).getUri().toString().equals(imageUploadVo.getUri().toString())){
					data.get(choosePosition).setUri(imageUploadVo.getUri());
				}
			}
			adapter.notifyDataSetChanged();
		}
		// The reset runs even for a null argument, so the next pick appends again.
		choosePosition = -1;
	}

	/**
	 * After a deletion the placeholder is appended again if it had been dropped when the grid
	 * filled, e.g. 8 images become 7 plus the add cell.
	 */
	protected void remove(int position) {
		if (position < data.size()){
			data.remove(position);
			if (!data.contains(uploadItem)){
				data.add(uploadItem);
			}
			hintView.setVisibility(data.size() == 1 ? VISIBLE : INVISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Nothing happens unless the context is an Activity. Below API 19 the generic GET_CONTENT
	 * image chooser is used; otherwise images are picked from external MediaStore images.
	 */
	protected void entrySystemImages(){
		if (context instanceof Activity){
			Intent intent = new Intent();
			if (Build.VERSION.SDK_INT < 19){
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			}else{
				intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			}
			((Activity) context).startActivityForResult(intent, REQUEST_ADD);
		}
	}

	protected void setChoosePosition(int position){
		this.choosePosition = position;
	}

}
