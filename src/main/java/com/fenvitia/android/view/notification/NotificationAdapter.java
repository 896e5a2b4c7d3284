/*
 * Renders a list of notifications in a RecyclerView with two row layouts. getItemViewType gives
 * VIEW_TYPE_ONE when a notification's type equals the name of ViewType.Comment and VIEW_TYPE_TWO
 * otherwise. onCreateViewHolder inflates the matching layout, and onBindViewHolder repeats the
 * same test to cast the holder and bind the item. CommentViewHolder shows the subject, a relative
 * time and a profile image, while OtherViewHolder shows the comment and a relative time. Both send
 * row and option-icon clicks to the shared OnItemClick.
 */
package com.fenvitia.android.view.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;
import com.fenvitia.android.data.remote.dto.NotificationModel;
import com.fenvitia.android.data.remote.dto.PayLoad;
import com.fenvitia.android.data.remote.dto.User;
import com.fenvitia.android.utils.TimeUtilKt;

import java.util.List;
import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every row: onClick gets taps on the whole row and onOptionClick gets taps on its
     * option icon, each with the bound notification and the tapped view.
     */
    public final OnItemClick<NotificationModel> onItemClick;
    public final Context context;
    public final List<NotificationModel> list;
    /**
     * Supplies the time zone for relative times. It may be null, in which case a null zone is
     * passed to getTimeAgoCo.
     */
    public final User user;

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to choose the row layout.
     */
    public final int VIEW_TYPE_ONE = 1;
    public final int VIEW_TYPE_TWO = 2;

    public NotificationAdapter(OnItemClick<NotificationModel> onItemClick, Context context,
            List<NotificationModel> list, User user) {
        this.onItemClick = onItemClick;
        this.context = context;
        this.list = list;
        this.user = user;
    }

    public final OnItemClick<NotificationModel> getOnItemClick() {
        return onItemClick;
    }

    public final Context getContext() {
        return context;
    }

    public final List<NotificationModel> getList() {
        return list;
    }

    public final User getUser() {
        return user;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a type of "Comment" gives 1, while "Like" or null gives 2, because equals is
        // called on the constant's name rather than on the type.
        return ViewType.Comment.name().equals(list.get(position).getNotificationType()) ? VIEW_TYPE_ONE
                : VIEW_TYPE_TWO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only VIEW_TYPE_TWO builds an OtherViewHolder. Every other view type falls through to
        // CommentViewHolder with item_notification_one.
        if (viewType == VIEW_TYPE_TWO)
            return new OtherViewHolder(
                    LayoutInflater.from(context).inflate(
                            R.layout.item_notification_two,
                            parent,
                            false
                    )
            );
        else return new CommentViewHolder(
                LayoutInflater.from(
                        context
                ).inflate(
                        R.layout.item_notification_one,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This must stay the same test as getItemViewType; otherwise the cast would meet the other
        // holder class and throw ClassCastException.
        if (ViewType.Comment.name().equals(list.get(position).getNotificationType())) {
            ((CommentViewHolder) holder).bind(list != null ? list.get(position) : null);
        } else {
            ((OtherViewHolder) holder).bind(list != null ? list.get(position) : null);
        }
    }


    /**
     * Row for Comment notifications, built from item_notification_one.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvTime;
        public final ImageView ivOption;
        public final ImageView ivProfile;

        public CommentViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivOption = (ImageView) view.findViewById(R.id.iv_option);
            ivProfile = (ImageView) view.findViewById(R.id.iv_icon);
        }

        @SuppressLint("CheckResult")
        public final void bind(NotificationModel modelNotification) {
            // A null subject clears the title, so a recycled row shows nothing of its last one.
            if (modelNotification != null) {
                String subject = modelNotification.getSubject();
                tvTitle.setText(subject);
            }
            // The time is set only when createdAt is present, so a recycled row bound without
            // createdAt keeps the previous row's time.
            if (modelNotification != null) {
                String createdAt = modelNotification.getCreatedAt();
                if (createdAt != null) {
                    tvTime.setText(TimeUtilKt.getTimeAgoCo(createdAt, user != null ? user.getTimeZone() : null));
                }
            }
            // A new Glide request is made into the same ImageView on each bind. The image is
            // cropped to a circle at 80 by 80 pixels, with the notification icon shown while
            // loading and on error.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            PayLoad payload = modelNotification != null ? modelNotification.getPayload() : null;
            String userProfile = payload != null ? payload.getUserProfile() : null;
            requestBuilder.load(userProfile)
                    .placeholder(R.drawable.ic_notification_hrm_icon)
                    .error(R.drawable.ic_notification_hrm_icon)
                    .circleCrop()
                    .override(80, 80)
                    .into(ivProfile);

            // Listeners are replaced on every bind so a recycled row reports its current
            // notification. requireNonNull makes a click on a row bound with null throw
            // NullPointerException instead of passing null on.
            itemView.setOnClickListener(v ->
                    onItemClick.onClick(Objects.requireNonNull(modelNotification), itemView)
            );
            ivOption.setOnClickListener(v ->
                    onItemClick.onOptionClick(Objects.requireNonNull(modelNotification), ivOption)
            );
        }
    }

    /**
     * Row for every non-Comment notification, built from item_notification_two; it has no profile
     * image.
     */
    public final class OtherViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvTime;
        public final ImageView ivOption1;

        public OtherViewHolder(View view) {
            super(view);
            // Looks up the views of item_notification_two, whose ids differ from those read by
            // CommentViewHolder.
            tvTitle = (TextView) view.findViewById(R.id.tv_headline);
            tvTime = (TextView) view.findViewById(R.id.tv_timer);
            ivOption1 = (ImageView) view.findViewById(R.id.iv_option_1);
        }

        @SuppressLint("CheckResult")
        public final void bind(NotificationModel modelNotification) {
            // As in CommentViewHolder, a null comment clears the title; a null time leaves the recycled
            // row's earlier time in place.
            if (modelNotification != null) {
                // Shows the notification's comment, where CommentViewHolder shows its subject.
                String comment = modelNotification.getComment();
                tvTitle.setText(comment);
            }
            if (modelNotification != null) {
                String createdAt = modelNotification.getCreatedAt();
                if (createdAt != null) {
                    tvTime.setText(TimeUtilKt.getTimeAgoCo(createdAt, user != null ? user.getTimeZone() : null));
                }
            }

            // Rebound on every bind, like CommentViewHolder. Both the row and its option icon report the
            // same notification.
            itemView.setOnClickListener(v ->
                    onItemClick.onClick(Objects.requireNonNull(modelNotification), itemView)
            );
            ivOption1.setOnClickListener(v ->
                    onItemClick.onOptionClick(Objects.requireNonNull(modelNotification), ivOption1)
            );

        }
    }

}
