/*
 * Binds each entry of the users list to a row inflated from item_leader_inner_v2, and each row's
 * holder fills in the rank, name, workout count, score and photo. The rank is the entry's own
 * position when it has one, otherwise its index plus one. isPoints chooses whether the score shows
 * points or calories, and a missing score shows 0.
 */
package com.fenvitia.android.view.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.UsersItem
import com.fenvitia.android.misc.customviews.CircleImageView

/** Rows of a board's ranking: rank, photo, name and points (isPoints) or calories. */
class LeaderBoardAdapter(
    val activity: Activity?,
    private val users: MutableList<UsersItem?>,
    private val isPoints: Boolean
) : RecyclerView.Adapter<LeaderBoardAdapter.UserViewHolder>() {

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leader_inner_v2, parent, false))

    /**
     * Null entries are allowed. For one, bind shows the index plus one, no name, no workout text,
     * a score of 0, the plain background and the placeholder photo.
     */
    override fun onBindViewHolder(holder: UserViewHolder, position: Int) = holder.bind(users[position], position)

    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvPosition: TextView = view.findViewById(R.id.tvPosition)
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val tvWorkout: TextView = view.findViewById(R.id.tvWorkout)
        private val tvPoints: TextView = view.findViewById(R.id.tvPoints)
        private val civProfilePic: CircleImageView = view.findViewById(R.id.civProfilePic)

        fun bind(user: UsersItem?, position: Int) {
            // the signed-in user's row, appended after the ranking, carries their own rank
            tvPosition.text = (user?.position ?: position + 1).toString()
            tvName.text = user?.userName
            tvWorkout.text = user?.workoutCount?.let { "$it ${itemView.context.getString(R.string.lb_workouts)}" }
            tvPoints.text = ((if (isPoints) user?.points else user?.calories) ?: 0).toString()
            // The highlight depends only on the name. It is used only when userName ends with "(
            // you )", and every other row, null ones included, gets the plain background.
            itemView.setBackgroundResource(
                if (user?.userName?.endsWith("( you )") == true) R.drawable.background_gray_trans_high_leader
                else R.drawable.background_gray_trans_leader_v2
            )
            // Glide loads the picture URL, or the placeholder drawable when there is none, and
            // shows the placeholder while loading. Calling into on each bind replaces any request
            // still attached to a recycled holder's image.
            Glide.with(itemView).load(user?.profilePicture ?: R.drawable.profile_placeholder)
                .placeholder(R.drawable.profile_placeholder).into(civProfilePic)
        }
    }
}
