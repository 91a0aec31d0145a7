package com.daltetra.mcmsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.daltetra.mcmsdk.interfaces.ITranscoderFinish;
import com.daltetra.mcmsdk.parsers.TranscoderSAXParser;

/**
 * Task utilizada para configurar el transcoder en segundo plano.
 */
public class TranscoderConfigurationTask extends AsyncTask<Void, Void, Boolean>{
	public static final String TAG = TranscoderConfigurationTask.class.getSimpleName();
	
	private Context mContext;
	private ITranscoderFinish mTranscoderFinish;
	private TranscoderSAXParser mSaxParser;

	/**
	 * Constructor de la tarea. Al terminar el parseo del transcoder se notificará
	 * el resultado al listener recibido.
	 * 
	 * @param context
	 * @param itranscoderFinish
	 */
	public TranscoderConfigurationTask(Context context, ITranscoderFinish itranscoderFinish) {
		this.mContext = context;
		this.mTranscoderFinish = itranscoderFinish;
	}

	@Override
	protected Boolean doInBackground (Void... params) {		
		// Any exception, including from the network request, makes the result false.
		Boolean result = true;
		try {
			mSaxParser = new TranscoderSAXParser(mContext);
			mSaxParser.parse();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}	
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);			
		
		/* Completamos el proceso */
		if(result){
			// On success the transcoder may still be null if the response had no transcoder
			// element.
			String transcoder = mSaxParser.getTranscoder();
			mTranscoderFinish.onFinishParseTranscoder(transcoder);
		}else{
			// The listener gets null on failure, the same value as a response without a
			// transcoder.
			mTranscoderFinish.onFinishParseTranscoder(null);
		}
	}
}
