/*
 * Fills a community post detail screen from a server reply. An error object is shown as a message
 * through the hosting CommunityDetailActivity. Otherwise the first result entry sets the owning
 * fragment's post id, like state, text views and share fields. When that entry lists images, the
 * raw images string is handed to the activity and a DetailImageTask is started. The search, share
 * and like buttons get their listeners only after the fields they use are set.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.text.Html;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.CommunityDetailActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommunityDetailCallback extends ProgressHidingListener{

	final CommunityDetailFragment owner;
	CommunityDetailCallback(CommunityDetailFragment owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
    public final void onResponse(String response) {        	
        try {
            JSONObject json = new JSONObject(response);
           
            if(hasError(json)) {
                this.showMessage(CommunityDetailActivity.class.getName(), json.getJSONObject("error"), (CommunityDetailActivity) owner.getActivity());
            } else {
            	
            	// An empty result array makes getJSONObject(0) throw, which lands in the catch
            	// below before any field or view has been changed.
            	JSONArray result = this.getResultArray(json);
            	JSONObject jsonObj = result.getJSONObject(0);
            	
            	owner.postId = jsonObj.getInt("id");
            	owner.liked = (jsonObj.getInt("favorite") == 1);
            	owner.dateView.setText(AppUtils.formatDate(jsonObj.getString("updated_at")));
                owner.titleView.setText(jsonObj.getString("title"));
                owner.contentView.setText(Html.fromHtml(jsonObj.getString("content")));
                owner.tagView.setText("#" + jsonObj.getString("categorie"));
                owner.publishedView.setText("public".equals(jsonObj.getString("visibility")) ? "Publicada" : "No publicada");
                
                // The images value is wrapped in brackets so that a comma-separated list of JSON
                // values inside the string parses as one array, one element per value; an array of
                // length 0 skips the image task.
                JSONArray images = new JSONArray("[" + jsonObj.getString("images") + "]");
                if (images.length() > 0) 
                {
                	((CommunityDetailActivity)owner.getActivity()).images = jsonObj.getString("images");
	                owner.new DetailImageTask(owner.postId, owner.topLayout).execute(new String[]{ jsonObj.getString("images") });
                }
                
                owner.searchImage.setOnClickListener(new ActionButtonClickListener(this));
                
                owner.shareId = jsonObj.getInt("id");
                owner.shareUrl = jsonObj.getJSONObject("share").getString("url");
                owner.shareTextFb = jsonObj.getJSONObject("share").getString("text_fb");
                owner.shareTextTw = jsonObj.getJSONObject("share").getString("text_tw");
                owner.shareTextGp = jsonObj.getJSONObject("share").getString("text_gp");
                
                owner.shareTitle = owner.localizer.getText("share_label_v1");
                owner.shareSubtitle = owner.localizer.getText("share_subtitle_v2");
                
                owner.shareImage.setOnClickListener(new ShareClickListener(this));
                
                // The icon follows the favorite flag read above: 1 gives the liked drawable and
                // any other value the plain one.
                if (owner.liked) {
                	owner.likeImage.setImageResource(R.drawable.ic_liked);
                }
                else {
                	owner.likeImage.setImageResource(R.drawable.ic_like);
                }
                
                owner.likeImage.setOnClickListener(new LikeClickListener(this));
            }
        } catch (JSONException e) {
            // A missing key or malformed reply stops filling at that point; fields and views set
            // before it keep their new values.
            e.printStackTrace();
        }
    }
}
