/*
 * Binds each sticker-pack row: shows up to four preview stickers, prefetches the tray icon, and
 * opens the details screen from the card or the more button. The download button checks whether
 * the pack's files are already on disk. If they are, it sends WhatsApp's enable-sticker-pack
 * intent at once. If not, it downloads every sticker, centres each on a 512x512 transparent canvas
 * and saves it. A shared atomic counter then posts that same intent to the main thread after the
 * last save. The progressDialog field is shared by every row and is rebuilt on each bind.
 */
package com.soldevik.appcleaner.stickers.adapter

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.soldevik.appcleaner.stickers.StickerCategory
import com.soldevik.appcleaner.stickers.StickerPack
import com.soldevik.appcleaner.stickers.activity.StickerDetailsActivity
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity
import com.soldevik.statussaver.whatsapcleaner.manager.R

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The adapter reads stickerPacks only by index and never changes it; category is passed unchanged
 * to the details screen.
 */
class StickerPackAdapter2(
    val context: Context,
    val stickerPacks: ArrayList<StickerPack>,
    val category: StickerCategory
) : RecyclerView.Adapter<StickerPackAdapter2.ViewHolder>() {

    /**
     * Each bind replaces this dialog, so every row's download flow shows and dismisses the one
     * made by the most recent bind.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_pacs2, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * The three fixed preview slots need at least three stickers in the pack; with fewer,
     * stickers[2] throws IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stickerPack = stickerPacks[position]
        val stickers = stickerPack.stickers
        holder.name.text = stickerPacks[position].name
        // set sticker on POS 0
        Glide.with(context)
            .load("http://sticker-server.example/Apps/upload_sticker/" + stickers[0].imageFileName.replace(".webp",".png"))
            .placeholder(R.drawable.loadingblack)
            .error(R.drawable.loadingblack)
            .into(holder.stickerOne)
        // Preview URLs swap the .webp extension for .png, so "cat.webp" is requested as
        // ".../upload_sticker/cat.png".
        Glide.with(context)
            .load("http://sticker-server.example/Apps/upload_sticker/" + stickers[1].imageFileName.replace(".webp",".png"))
            .placeholder(R.drawable.loadingblack)
            .error(R.drawable.loadingblack)
            .into(holder.stickerTwo)
        Glide.with(context)
            .load("http://sticker-server.example/Apps/upload_sticker/" + stickers[2].imageFileName.replace(".webp",".png"))
            .placeholder(R.drawable.loadingblack)
            .error(R.drawable.loadingblack)
            .into(holder.stickerThree)
        // Recycled holders may still carry a fourth image from an earlier pack, so visibility is
        // set on both branches.
        if(stickers.size > 3)
        {
            holder.stickerFour.visibility = View.VISIBLE
            Glide.with(context)
                .load("http://sticker-server.example/Apps/upload_sticker/" + stickers[3].imageFileName.replace(".webp",".png"))
                .placeholder(R.drawable.loadingblack)
                .error(R.drawable.loadingblack)
                .into(holder.stickerFour)
        }else{
            // INVISIBLE keeps the slot's space, so three-sticker rows line up with four-sticker
            // rows.
            holder.stickerFour.visibility = View.INVISIBLE
        }
        // asBitmap makes the listener receive a Bitmap rather than a Drawable.
        val trayRequest =
            Glide.with(context).asBitmap().placeholder(R.drawable.loadingblack)
                .error(R.drawable.loadingblack)
        // Underscores in the tray file name become spaces before the URL is built, so
        // "my_tray.png" is requested as "my tray.png".
        trayRequest.load("http://sticker-server.example/Apps/uploads_try/" + stickerPacks[position].trayImageFile.replace("_"," "))
        // centres the tray image on a 96x96 canvas and saves it for the pack
        trayRequest.listener(TrayImageLoadListener(stickerPack))
        // submit() loads with no view target, so the decoded bitmap reaches only the listener.
        trayRequest.submit()

        progressDialog = ProgressDialog(context)
        progressDialog!!.setMessage("Stickers Downloading..")
        progressDialog!!.setCancelable(false)

        // Opens the details screen with the pack and its category; the scale-up animation starts
        // from the tapped card's bounds.
        holder.cardView.setOnClickListener {

            val intent = Intent(context, StickerDetailsActivity::class.java)
            intent.putExtra("stickerpack", stickerPack)
            intent.putExtra("stickerpack2", category)
            context.startActivity(
                intent,
                ActivityOptionsCompat.makeScaleUpAnimation(
                    it,
                    it.x.toInt(),
                    it.y.toInt(),
                    it.width,
                    it.height
                ).toBundle()
            )

        }
        // Same as the card tap, but also passes details=false.
        holder.moreButton.setOnClickListener{

            val intent = Intent(context, StickerDetailsActivity::class.java)
            intent.putExtra("stickerpack", stickerPack)
            intent.putExtra("details", false)
            intent.putExtra("stickerpack2", category)
            context.startActivity(
                intent,
                ActivityOptionsCompat.makeScaleUpAnimation(
                    it,
                    it.x.toInt(),
                    it.y.toInt(),
                    it.width,
                    it.height
                ).toBundle()
            )

        }

        // The click picks one of two paths: download and save the stickers first, or send the
        // intent straight away.
        holder.downloadButton.setOnClickListener {
            // Asks WhatsApp to add the pack, once it is saved.
            val addPack = Runnable {
                // Both callers reach this Runnable on the main thread, where dismissing the dialog
                // is allowed.
                if (progressDialog != null) {
                    progressDialog!!.dismiss()

                }
                // Carries WhatsApp's expected extras: pack id, this app's content-provider
                // authority and pack name.
                val intent = Intent()
                intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
                // Uses the position captured when the row was bound, not the holder's current
                // position.
                intent.putExtra("sticker_pack_id", stickerPacks[position].identifier)
                intent.putExtra(
                    "sticker_pack_authority",
                    "com.soldevik.statussaver.whatsapcleaner.manager.provider.StickerContentProvider"
                )
                intent.putExtra("sticker_pack_name", stickerPacks[position].name)
                // Request code 200 lets the activity match WhatsApp's reply in onActivityResult;
                // the cast requires that context is an Activity.
                try {
                    (context as Activity).startActivityForResult(intent, 200)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "Whatsapp Not Found", Toast.LENGTH_LONG)
                        .show()
                }


            }
            // Only the first sticker's saved file is checked, and its presence is taken to mean
            // the whole pack is already on disk.
            if (!File(StickersPacksActivity.stickersDirPath() + "/" + stickerPacks[position].identifier + "/" + stickers[0].imageFileName).exists()) {
                // adapterPosition reflects the holder's current place in the list, which can
                // differ from the position captured at bind time.
                var dataModel = stickerPacks[holder.adapterPosition]

                Log.d("adapter", "onClick: "+dataModel.stickers.size)
                (context as Activity).runOnUiThread(Runnable {
                    // This is set back to INVISIBLE at the end of the same Runnable, since the
                    // downloads themselves run asynchronously.
                    holder.progressBar.visibility = View.VISIBLE
                    // download for resize
                    val dataModel = stickerPacks[holder.adapterPosition]
                    // The pack goes to WhatsApp once every sticker is saved; a failed sticker stops it.
                    val remaining = AtomicInteger(dataModel.stickers.size)
                    // Posts to the main thread even from it, so the dialog below is shown first.
                    val mHandler = Handler(Looper.getMainLooper())
                    // Every sticker gets its own request; they finish in any order and on Glide's
                    // threads, hence the atomic counter.
                    for(sticker in dataModel.stickers){
                        Log.d("adapter", "onClick: "+sticker.imageFileName)
                        // The 512x512 override keeps the decoded bitmap within the sticker canvas,
                        // so it can be centred without cropping.
                        val stickerRequest = Glide.with(context as Activity).asBitmap().apply(RequestOptions().override(512, 512))
                        stickerRequest.load("http://sticker-server.example/Apps/upload_sticker/" + sticker.imageFileName.replace(".webp",".png"))
                        stickerRequest.listener(object : RequestListener<Bitmap> {
                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Worked example: a 400x300 bitmap gets a translation of (256-200,
                                // 256-150) = (56, 106), which leaves equal transparent margins on
                                // each side.
                                val stickerBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
                                val matrix = Matrix()
                                val canvas = Canvas(stickerBitmap)
                                canvas.drawColor(Color.TRANSPARENT)
                                matrix.postTranslate(
                                    (canvas.width / 2).toFloat() - (resource.width.toFloat() / 2.0f),
                                    (canvas.height / 2).toFloat() - (resource.height.toFloat() / 2.0f)
                                )
                                // A null Paint draws the bitmap unfiltered and at full opacity.
                                canvas.drawBitmap(resource, matrix, null)
                                // Saved under the pack tapped, whatever the holder shows by now.
                                StickersPacksActivity.saveStickerImage(
                                    stickerBitmap,
                                    sticker.imageFileName,
                                    dataModel.identifier
                                )
                                // For three stickers the counter goes 3→2→1→0, and only the last
                                // success posts addPack. Once a failure has set it to -1, later
                                // successes reach -2, -3 and so on, never 0.
                                if (remaining.decrementAndGet() == 0) mHandler.post(addPack)
                                // Returning true tells Glide the result was handled, so no target
                                // is updated.
                                return true
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Only the first failure tells the user; the pack is not sent.
                                if (remaining.getAndSet(-1) > 0) mHandler.post {
                                    progressDialog?.dismiss()
                                    Toast.makeText(context, R.string.downLoad_Failed, Toast.LENGTH_LONG).show()
                                }
                                // Returning false lets Glide go on to notify the request's target
                                // of the failure.
                                return false
                            }
                        })
                        stickerRequest.submit()
                    }

                    // Shown after the requests are queued; addPack or the failure handler
                    // dismisses it.
                    progressDialog!!.show()
                    holder.progressBar.visibility = View.INVISIBLE

                })

            } else {
                // The files already exist, so the intent goes to WhatsApp with no download or
                // dialog.
                addPack.run()
            }
        }



        }

        /**
         * One row per pack, including packs whose stickers have not been downloaded yet.
         */
        override fun getItemCount(): Int {
            return stickerPacks.size
        }
    /**
     * inner lets the holder reach the adapter instance; views are looked up once here and reused
     * on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.rv_sticker_name)
        val stickerOne: ImageView = itemView.findViewById(R.id.sticker_one)
        val stickerTwo: ImageView = itemView.findViewById(R.id.sticker_two)
        val stickerThree: ImageView = itemView.findViewById(R.id.sticker_three)
        val stickerFour: ImageView = itemView.findViewById(R.id.sticker_four)
        val downloadButton: Button = itemView.findViewById(R.id.download)
        val moreButton: ImageView = itemView.findViewById(R.id.more_btn)
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val downloadLayout: LinearLayout = itemView.findViewById(R.id.download_layout)
    }
}
