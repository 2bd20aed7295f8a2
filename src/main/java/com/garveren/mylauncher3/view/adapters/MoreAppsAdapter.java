/*
 * Shows app tiles in a RecyclerView, one tile per Appitem, each sized so that mHorizonItemsCount
 * tiles fill the screen width. The hosting Activity must implement IMoreAppsAdapter. A tile click
 * calls onSelect and a focus gain calls onFocus, and both pass whether this adapter serves the
 * bottom list. Each tile's center layout also uses this adapter as its touch and drag listener, so
 * a press starts a platform drag of that tile. The shared isDraging flag blocks any further drag
 * until ACTION_DRAG_ENDED arrives.
 */
package com.garveren.mylauncher3.view.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.data.Appitem;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> implements View.OnDragListener, View.OnTouchListener {
    private static final String TAG = "MoreAppsAdapter";
    private List<Appitem> mAppitems=new ArrayList<>();
    private Activity mActivity;
    private int mHorizonItemsCount;
    private boolean isBottomRecyclerView;
    private MoreAppsAdapter.IMoreAppsAdapter mIMoreAppsAdapter;
    /**
     * Tile backgrounds are chosen in turn by position % 5, so positions 0, 5 and 10 all get
     * bg_more_apps_0.
     */
    private int[] bg_res={
            R.drawable.bg_more_apps_0,
            R.drawable.bg_more_apps_1,
            R.drawable.bg_more_apps_2,
            R.drawable.bg_more_apps_3,
            R.drawable.bg_more_apps_4,
    };

    /**
     * Callbacks to the host. The constructor casts the Activity to this type, so an Activity that
     * does not implement it makes construction throw ClassCastException.
     */
    public interface IMoreAppsAdapter {
        void onFocus(int position, boolean isBottomRecyclerview);
        void onSelect(View view, Appitem appitem, boolean isBottomRecyclerview);
    }

    public MoreAppsAdapter(Activity activity, List<Appitem> appitems, int horizon_items_count, boolean isBottomRecyclerView) {
        this.mActivity=activity;
        mIMoreAppsAdapter= (IMoreAppsAdapter) activity;
        // clear runs on the empty list this instance starts with. The field is then replaced by
        // the caller's own list, not a copy, so getItemCount reads that list's size directly.
        mAppitems.clear();
        this.mAppitems=appitems;
        this.mHorizonItemsCount =horizon_items_count;
        this.isBottomRecyclerView=isBottomRecyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The flag chooses the item layout. ViewHolder reads the same flag to choose between the
        // up and down arrow ids, so each layout must contain the arrow id that matches it.
        if(isBottomRecyclerView){
            return new ViewHolder(LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.more_app_recyclerview_top_item, parent, false));
        }else{
            return new ViewHolder(LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.more_app_recyclerview_bottom_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppsAdapter.ViewHolder holder, int position) {
        if(position>mAppitems.size())
            return;

        final Appitem appitem = mAppitems.get(position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        //根据横向排列的个数，计算每个itemview的宽
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1920-pixel-wide display with mHorizonItemsCount 6 gives 320 px per tile.
        // Integer division drops any remainder, and a count of 0 throws ArithmeticException.
        int item_width = metrics.widthPixels/ mHorizonItemsCount;
        // Writes into the LayoutParams object the item view already holds instead of assigning new
        // params.
        holder.itemView.getLayoutParams().width=item_width;
        holder.cl_center_contents.setOnClickListener(v -> {

            Log.i(TAG, "onClick: ");
            // The lambda captures this bind's holder and appitem, so each rebind installs a fresh
            // listener for the new item.
            mIMoreAppsAdapter.onSelect(holder.cl_center_contents, appitem,isBottomRecyclerView);
        });
        holder.cl_center_contents.setOnTouchListener(this);
        holder.cl_center_contents.setOnDragListener(this);

        //加载本地存储的imageview图片
        if( appitem.getIcon()!=null){
            int width = appitem.getIcon().getWidth();
            int height = appitem.getIcon().getHeight();
            // The corner radius is one seventh of the bitmap width; a 140 px wide icon gets 20 px
            // corners.
            RoundedCorners roundedCorners = new RoundedCorners(width/7);
            RequestOptions layer = RequestOptions.bitmapTransform(roundedCorners).override(0, 0);
            Glide.with(mActivity).load(appitem.getIcon()).apply(layer).into(holder.iv_more_apps_rc_item_icon);
        } else {
            // Cancels any load still pending on this recycled view, so an earlier item's icon does
            // not arrive after the rebind.
            Glide.with(mActivity).clear(holder.iv_more_apps_rc_item_icon);
        }


        // Border, shadow and arrow are shown or hidden together. Only a gain of focus is reported,
        // and it reports the position captured at this bind.
        holder.cl_center_contents.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: ");
                holder.iv_more_apps_rc_item_border.setVisibility( hasFocus==true?View.VISIBLE:View.INVISIBLE );
                holder.iv_more_apps_rc_item_background_shadow.setVisibility( hasFocus==true?View.VISIBLE:View.INVISIBLE );
                holder.iv_more_apps_rc_item_arraw.setVisibility( hasFocus==true?View.VISIBLE:View.INVISIBLE );
                if(hasFocus){
                    mIMoreAppsAdapter.onFocus(position,isBottomRecyclerView);
                }
            }
        });
        holder.cl_center_contents.setTag(appitem);

        holder.cl_center_contents.setBackgroundResource(bg_res[position%5]);
        holder.tv_more_apps_rc_item_title.setText(appitem.getTitle());
        holder.iv_more_apps_rc_item_border.setImageResource(R.drawable.item_rectangle_boder);
        // Runs on every bind of position 0, so the first tile takes focus whenever it is bound
        // again. That focus change also fires onFocus(0).
        if(position==0){
            holder.cl_center_contents.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return mAppitems.size();
    }

    /**
     * The class is inner rather than static so that its constructor can read isBottomRecyclerView.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_more_apps_rc_item_border)
        ImageView iv_more_apps_rc_item_border;
        @BindView(R.id.iv_more_apps_rc_item_background_shadow)
        ImageView iv_more_apps_rc_item_background_shadow;
        @BindView(R.id.cl_center_contents)
        ConstraintLayout cl_center_contents;
        @BindView(R.id.iv_more_apps_rc_item_icon)
        ImageView iv_more_apps_rc_item_icon;
        @BindView(R.id.tv_more_apps_rc_item_title)
        TextView tv_more_apps_rc_item_title;
        ImageView iv_more_apps_rc_item_arraw;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The arrow is looked up by hand because its id depends on which list this is.
            if(isBottomRecyclerView)
                iv_more_apps_rc_item_arraw = (ImageView)itemView.findViewById(R.id.iv_more_apps_rc_item_arraw_up);
            else
                iv_more_apps_rc_item_arraw = (ImageView)itemView.findViewById(R.id.iv_more_apps_rc_item_arraw_bottom);
        }
    }

    /**
     * Set on ACTION_DOWN when a drag starts and cleared at ACTION_DRAG_ENDED. onTouch starts a
     * drag only while this is false.
     */
    private boolean isDraging=false;
    @Override
    public boolean onDrag(View v, DragEvent event) {
        Log.e(TAG, "onDrag: action="+event.getAction() );

            // Only ACTION_DRAG_ENDED changes state; the start and drop events are only logged.
            if(event.getAction()==DragEvent.ACTION_DRAG_STARTED){
                Log.d(TAG, "onDrag: ACTION_DRAG_STARTED");
            }

            if(event.getAction()==DragEvent.ACTION_DROP){
                Log.d(TAG, "onDrag: ACTION_DROP");
            }

            if(event.getAction()==DragEvent.ACTION_DRAG_ENDED){
                isDraging=false;
            }
        // Returning true to ACTION_DRAG_STARTED keeps this view receiving events for that drag,
        // including ACTION_DRAG_ENDED.
        return event.getAction()==DragEvent.ACTION_DRAG_STARTED;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.w(TAG, "onTouch: "+event.getActionMasked() );
        Log.d(TAG, "onTouch: X="+event.getRawX() );
        Log.d(TAG, "onTouch: Y="+event.getRawY() );
       // A press starts a drag only when none is in progress. Returning true consumes that
       // ACTION_DOWN, so the view's own touch handling does not see it.
       if(isDraging==false){
           if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
               isDraging=true;
               Log.i(TAG, "onTouch: start drag!!!!!");
               // start drag
               ClipData data = ClipData.newPlainText("","");
               View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
               v.startDrag(data,dragShadowBuilder,v,0);
               return true;
           }
        }
        return false;
    }
}
