/*
 * Shows the paths of chosen image files in a grid, with a trailing "add" cell while fewer than 9
 * are chosen. getCount reports one extra position below 9, and getView renders that position,
 * which equals the list size, as the add icon without a delete button. Taps on an image or on its
 * delete icon go to OnImageClickListener with the row position, so the listener must be set before
 * the grid can be tapped.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.ViewHolder_U;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/** 
 * @Description: 选择图片GridView适配器
 */
public class PublicTipoffAdapter extends LBaseAdapter<String> {

	private Context context;
	private OnImageClickListener listener;
	/**
	 * 70 is converted by CommonUtil.getPx, and the height reuses the width, so every cell is
	 * square.
	 */
	private final int imagewidth=CommonUtil.getPx(70);
	private final int imagehight=imagewidth;
	public PublicTipoffAdapter(Context context,List<String> list) {
		super(context, list);
		this.context=context;
	}

	public void setOnImageClickListener(OnImageClickListener listener){
		this.listener=listener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_tip_grid_item, null);
		}
		ImageView image = (ImageView) ViewHolder_U.get(convertView, R.id.id_item_image);
		ImageView imageDelete = (ImageView) ViewHolder_U.get(convertView, R.id.id_item_delete);
		image.getLayoutParams().height=imagehight;
        image.getLayoutParams().width=imagewidth;
        CommonUtil.setMargins(image, 5, 5, 5, 5);
        //最后一个 按钮
        if(getAdapter().getList().size() < 9 && position == getAdapter().getList().size() ){
        	// Example: with 3 paths getCount is 4, so position 3 equals the list size and gets the
        	// add icon.
        	Picasso.with(context).load(R.drawable.ic_tipoff_add).into(image);
        	imageDelete.setVisibility(View.GONE);
        }else{
        	Picasso.with(context).load("file://" +getItem(position)).resize(120,120).centerInside().into(image);
        	imageDelete.setVisibility(View.VISIBLE);
        }
        image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the add cell the position equals the list size, which is how the listener can
				// tell "add" from "open existing".
				listener.imageClick(position);
			}
		});
        
        imageDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.imageDeleteClike(position);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		// Example: 8 paths give 9 cells (8 images plus add); 9 paths give exactly 9 with no add
		// cell.
		return (getAdapter().getList().size() == 9) ? getAdapter().getList().size() : getAdapter().getList().size() + 1;
	}
	public interface OnImageClickListener {
		public void imageClick(int position);
		public void imageDeleteClike(int position);
	}
	

}
