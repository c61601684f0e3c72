/*
 * Shows attached files in a RecyclerView, using a thumbnail for local files and a link icon for
 * URL entries. Two parallel lists back it: files drives the item count, and images holds the
 * bitmap at the same index, so both must stay the same length for position lookups to work. Taps
 * on a row or its delete button go to ImageClickListener with the clicked view's id, and the
 * listener decides what to do, for example calling deleteItem.
 */
package com.android.isometrix.activities.records.customviews.image

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.CustomFile
import com.bumptech.glide.Glide
import java.util.ArrayList

class FilesUploadAdapter(
    private val images: ArrayList<Bitmap?>,
    private val files: MutableList<CustomFile>,
    private val listener: ImageClickListener,
    private val disable:Boolean
) : RecyclerView.Adapter<FilesUploadAdapter.FileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val listItemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
        return FileViewHolder(listItemView)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {

        val itemView: View = holder.itemView
        val file: CustomFile = files[position]
        val fileName = files[position].fileName
        itemView.findViewById<CustomTextView>(R.id.fileNameTextView).text =
            fileName
        UIUtils.addContentDescription(itemView.findViewById(R.id.fileNameTextView), fileName, "FileName")

        val image = images[position]

        // URL entries never show a delete button.
        if (file.isUrl) {
            itemView.findViewById<AppCompatImageView>(R.id.fileImageView)
                .setImageResource(R.drawable.link_img2)
            itemView.findViewById<ImageButton>(R.id.deleteImageButton).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.fileImageView).visibility = View.VISIBLE
            UIUtils.addContentDescription(itemView.findViewById(R.id.fileImageView), fileName, "ImageView")
            // Glide draws the bitmap scaled to fit inside the view. The placeholder shows until it
            // loads, or when the bitmap is null.
            Glide.with(itemView.findViewById<AppCompatImageView>(R.id.fileImageView))
                .load(image)
                .centerInside()
                .placeholder(R.drawable.ic_menu_slideshow)
                .into(itemView.findViewById<AppCompatImageView>(R.id.fileImageView))

            // Only files without a fileId, which are not yet stored remotely, can be deleted, and
            // only when editing is enabled. Visibility is set in both branches because recycled
            // rows keep their previous state.
            if (file.fileId == null && !disable){
                itemView.findViewById<ImageButton>(R.id.deleteImageButton).visibility = View.VISIBLE
                UIUtils.addContentDescription(itemView.findViewById(R.id.deleteImageButton), fileName, "DeleteButton")
            }
            else
                itemView.findViewById<ImageButton>(R.id.deleteImageButton).visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * The bitmap is always appended but the file only when non-null, so callers must pass a
     * non-null file to keep the two lists aligned. The whole list is then redrawn.
     */
    fun updateAdapter(file: CustomFile?, bitmap: Bitmap?) {
        images.add(bitmap)
        file?.run {
            files.add(this)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the same index from both lists to keep them aligned; an out-of-range position
     * throws.
     */
    fun deleteItem(position: Int) {
        this.files.removeAt(position)
        this.images.removeAt(position)
        notifyDataSetChanged()
    }

    fun getFile(position: Int): CustomFile {
        return files[position]
    }

    interface ImageClickListener {
        /**
         * viewId tells a row tap apart from a delete button tap. isImage is true when the row has
         * a bitmap.
         */
        fun onListItemClick(imagePath: String?, viewId: Int, position: Int, isImage: Boolean)
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        init {
            // One handler serves both the row and its delete button.
            itemView.setOnClickListener(this)
            itemView.findViewById<ImageButton>(R.id.deleteImageButton).setOnClickListener(this)
        }

        /**
         * bindingAdapterPosition can be NO_POSITION (-1) during layout changes, so such clicks
         * are ignored before the indexing below. A null bitmap marks the item as a non-image.
         */
        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            val isImage = images[position] != null

            listener.onListItemClick(
                files[position].filePath, v.id, position, isImage
            )
        }
    }
}
