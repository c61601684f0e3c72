/*
 * Full-screen image screen: after its layout is inflated, it reads the "path" string from the
 * fragment arguments. It passes that path and the layout's imageView to
 * ImageFileUtil.addPhotoToGlide. Missing arguments or a missing path leave the view empty.
 */
package com.android.isometrix.activities.records.customviews.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.android.isometrix.R

class FullImageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.full_img_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading waits until onViewCreated because the lookup below needs the fragment's view to
        // exist.
        getFullImage()
    }

    private fun getFullImage() {
        val args: Bundle? = this.arguments
        args?.run {
            val imagePath = this.getString("path")
            imagePath?.run {
                ImageFileUtil.addPhotoToGlide(
                    this@FullImageFragment,
                    this@FullImageFragment.view?.findViewById<AppCompatImageView>(R.id.imageView)!!,
                    imagePath)
            }
        }
    }
}
