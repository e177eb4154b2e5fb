/*
 * Posts one request off the UI thread, then checks the reply's Status field on the UI thread.
 * doInBackground keeps the reply in the response field and returns null, so onPostExecute reads
 * that field. An IOException leaves the field null, and parsing is then skipped.
 */
package com.velbelix.foodrecipe.commonclass;

import android.os.AsyncTask;
import android.util.Log;

import com.velbelix.foodrecipe.okhttpNextworking.ApiCall;
import com.velbelix.foodrecipe.okhttpNextworking.RequestBuilder;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddViewClick extends AsyncTask<String, Void, String> {
	private String response = null;
	private String Type = "";
	private String mode = "";
	private String strRecipe_id = "";
	private String idUser = "";
	JSONObject jsonObject;
	JSONArray jsonArray;

	@Override
	protected String doInBackground(String... params) {
		try {
			// Expects five params: index 0 is the address passed to ApiCall.POST, and indexes 1 to
			// 4 build the body. Fewer params throw an index exception that is not caught here.
			Type = params[1];
			mode = params[2];
			strRecipe_id = params[3];
			idUser = params[4];
			okhttp3.RequestBody strRequest = RequestBuilder.aadLikeAndUnLike(Type, mode, strRecipe_id, idUser);
			response = ApiCall.POST(params[0], strRequest);
			Consts.myLog("response + ", response);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("time out ", "time out 10 SECONDS");
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if ((response != null)) {
				jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					String strStatus = jsonObject.getString("Status");
					if ((strStatus.trim()).equals("True")) {

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
