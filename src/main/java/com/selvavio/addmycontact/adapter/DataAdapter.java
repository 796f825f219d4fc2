/*
 * Binds a list of SkypeData.Data entries to RecyclerView rows, showing each entry's skype_id as
 * text and as a one-letter circular icon, along with its age. Each row also has two buttons that
 * open a Skype chat or a video call through skype: URIs. The adapter keeps the caller's list
 * itself, so updateData and clearData change that list and then redraw every row. Before a launch,
 * the code asks the PackageManager for any of three client packages; if none is found, it shows a
 * toast and opens the store listing, falling back to the web store page.
 */
package com.selvavio.addmycontact.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavio.addmycontact.R;
import com.selvavio.addmycontact.model.SkypeData;
import com.github.ivbaranov.mli.MaterialLetterIcon;

import java.util.List;
import java.util.Random;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {
    /**
     * The constructor assigns the caller's list without copying it, so later appends and clears
     * here also change the caller's list.
     */
    private List<SkypeData.Data> skypeData;
    /**
     * Used for colours, package lookups and starting activities; starting from an Activity does
     * not need a new-task flag.
     */
    private Activity mContext;


    /**
     * Holds the views of one data_row layout, found once per inflated view so that each bind does
     * not search the hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialLetterIcon iv_skypeid;
        public TextView tv_skypeid,tv_age;
        public ImageView iv_chat,iv_video;
        public MyViewHolder(View view) {
            super(view);
            iv_skypeid = view.findViewById(R.id.iv_skypeid);
            tv_skypeid = view.findViewById(R.id.tv_skypeid);
            tv_age = view.findViewById(R.id.tv_age);
            iv_chat = view.findViewById(R.id.iv_chat);
            iv_video = view.findViewById(R.id.iv_video);
        }
    }


    public DataAdapter(Activity mContext, List<SkypeData.Data> skypeData) {
        this.mContext = mContext;
        this.skypeData = skypeData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Made final so the click listeners below capture this row's entry; a recycled holder gets
        // fresh listeners on its next bind, which replace the old ones.
        final SkypeData.Data data = skypeData.get(position);
        holder.tv_skypeid.setText(data.skype_id);
        holder.iv_skypeid.setShapeType(MaterialLetterIcon.Shape.CIRCLE);
        // With the initials count set to 1, the icon shows a single letter taken from skype_id.
        holder.iv_skypeid.setInitialsNumber(1);

        // A new Random on each bind means the icon colour changes whenever the row is rebound, for
        // example after scrolling or notifyDataSetChanged; alpha 255 keeps it opaque, and each
        // channel is drawn from 0 to 255.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.iv_skypeid.setLetter(data.skype_id);
        holder.iv_skypeid.setLetterColor(ContextCompat.getColor(mContext, R.color.white));
        holder.iv_skypeid.setShapeColor(color);
        // age is a String, so setText(CharSequence) is called; an int here would be taken as a
        // resource id.
        holder.tv_age.setText(data.age);

        holder.iv_chat.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Failures are only logged, so the user sees nothing
                                                  // when a launch throws.
                                                  try {
                                                      chatskype(data.skype_id);
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }

        );

        holder.iv_video.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   try {
                                                       callskype(data.skype_id);
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }

                                               }
                                           }

        );
    }

    /**
     * New rows go after the existing ones; for example, 20 rows plus 10 new entries gives 30.
     */
    public void updateData(List<SkypeData.Data> skypeData) {
        this.skypeData.addAll(skypeData);
        notifyDataSetChanged();
    }

    /**
     * Only redraws; call it after the shared list has been changed somewhere else.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    public void clearData()
    {
        skypeData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return skypeData.size();
    }

    /**
     * Video call if any of the three packages is present; for skype_id "abc" the URI is
     * "skype:abc?call&video=true".
     */
    public void callskype(String skypeid) {
        try {
            if (appInstalledOrNot("com.skype.raider") || appInstalledOrNot("com.skype.m2") || appInstalledOrNot("com.microsoft.office.lync15")) {
                String mySkypeUri = "skype:" + skypeid + "?call&video=true";
                Uri skypeUri = Uri.parse(mySkypeUri);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, skypeUri);
                mContext.startActivity(myIntent);

            } else {
                Toast.makeText(mContext, "First install skype", Toast.LENGTH_SHORT).show();
                // The market: scheme needs a store app; without one, ActivityNotFoundException
                // leads to the https page instead, and if that launch also fails, the outer catch
                // logs it.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.skype.raider")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Same install check and store fallback as callskype, but the launch itself is delegated to
     * openSkype.
     */
    public void chatskype(String skypeid) {
        try {
            if (appInstalledOrNot("com.skype.raider") ||
                    appInstalledOrNot("com.skype.m2") || appInstalledOrNot("com.microsoft.office.lync15")) {
                openSkype(mContext, skypeid);


            } else {
                Toast.makeText(mContext, "First install skype", Toast.LENGTH_SHORT).show();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.skype.raider")));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

     /**
      * Builds "skype:<id>?chat"; FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity
      * context, and any failure is only logged.
      */
     private void openSkype(Context context, String skypeid) {
        String mySkypeUri = "skype:" + skypeid + "?chat";
        Uri skypeUri = Uri.parse(mySkypeUri);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, skypeUri);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity (myIntent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Checks only the first of the three packages that appInstalledOrNot is asked about, and uses
     * the context it is given rather than mContext.
     */
    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr = myContext.getPackageManager();
        try {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e) {
            return (false);
        }
        return (true);
    }

    /**
     * There is no fallback here, so with no store app the ActivityNotFoundException reaches the
     * caller.
     */
    public void goToMarket(Context myContext) {
        Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(myIntent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which is turned into
     * false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



}
