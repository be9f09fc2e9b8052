/*
 * Provides static HTTP helpers over HttpURLConnection. One is a blocking JSON POST that returns
 * the response body as a string. The others are GET calls that run in an AsyncTask and deliver the
 * body to a HttpResponseHandler in onPostExecute on the UI thread. Both GET overloads use
 * sendGetRequest, which requests gzip, unwraps it when the server uses it and reads the body
 * through getStringFromInputStream. Failures are printed and turned into empty or null results
 * rather than thrown to callers.
 */
package com.lanmerix.soft.route_new.wiair.utils;

import android.os.AsyncTask;
import android.os.Build;

import com.lanmerix.soft.route_new.wiair.minterface.HttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class HttpUtil {
	/**
	 * Blocks, so it must run off the main thread. Timeouts are 50 s to connect and 10 s to read,
	 * and the body is sent as UTF-8 bytes. Any exception, including the IOException getInputStream
	 * throws for an error status, is printed and "" is returned; if reading the body fails, the
	 * result is null.
	 */
	public static String SendPostRequestWithJson(String address_Http,
			String jsondata) {
		String result = "";
		HttpURLConnection connection = null;
		try {
			URL url = new URL(address_Http);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.connect();
			DataOutputStream dataOutputStream = new DataOutputStream(
					connection.getOutputStream());
			byte[] jsonbytes = jsondata.getBytes("utf-8");
			dataOutputStream.write(jsonbytes, 0, jsonbytes.length);
			dataOutputStream.flush();
			dataOutputStream.close();
			InputStream in = connection.getInputStream();
			result = dealResponseResult(in);
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns 0 or -1, then decodes the bytes with the
	 * platform default charset. Returns null on IOException.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
				1024);
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) > 0) {
				byteArrayOutputStream.write(data, 0, len);
			}
			resultData = new String(byteArrayOutputStream.toByteArray());
			inputStream.close();
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * GET请求，传入URL，结果通过回调返回
	 * 
	 * @param adress_Http
	 */
	public static void SendGetRequest(final String adress_Http,
			final HttpResponseHandler callback) {
		// From API 11 onward, execute() runs tasks one after another, so that branch uses
		// THREAD_POOL_EXECUTOR to let requests run concurrently. In both branches, a null result
		// calls onFailure: that happens on an IOException or on any status other than 200 or 201.
		if (Build.VERSION.SDK_INT < 11) {
			new AsyncTask<Void, String, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String response = null;
					try {
						response = sendGetRequest(adress_Http, 50000);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						callback.onSuccess(result);
					} else {
						callback.onFailure();
					}
				}
			}.execute();

		} else {
			try {
				new AsyncTask<Void, String, String>() {
					@Override
					protected String doInBackground(Void... params) {
						String response = null;
						try {
							response = sendGetRequest(adress_Http, 50000);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return response;
					}

					@Override
					protected void onPostExecute(String result) {
						if (result != null) {
							callback.onSuccess(result);
						} else {
							callback.onFailure();
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * GET请求，传入URL，结果通过回调返回
	 * 
	 * @param adress_Http
	 */
	public static void SendGetRequest(final String adress_Http,
			final HttpResponseHandler callback, final int timeout) {
		// Same as the overload above, but the caller's timeout in milliseconds applies to both
		// connect and read instead of 50000.
		if (Build.VERSION.SDK_INT < 11) {
			new AsyncTask<Void, String, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String response = null;
					try {
						response = sendGetRequest(adress_Http, timeout);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						callback.onSuccess(result);
					} else {
						callback.onFailure();
					}
				}
			}.execute();

		} else {
			new AsyncTask<Void, String, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String response = null;
					try {
						response = sendGetRequest(adress_Http, timeout);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return response;
				}

				@Override
				protected void onPostExecute(String result) {
					if (result != null) {
						callback.onSuccess(result);
					} else {
						callback.onFailure();
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

	/**
	 * Returns the body text for 200 and the literal "201" for 201; every other status gives null.
	 * For error statuses, getInputStream throws an IOException, which propagates to the caller.
	 * Adding Accept-Encoding by hand stops HttpURLConnection from decompressing transparently,
	 * which is why the stream is wrapped in GZIPInputStream here.
	 */
	private static String sendGetRequest(String _url, int timeout)
			throws IOException {
		URL url = null;
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		String response = null;
		try {
			url = new URL(_url);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(timeout);
			urlConnection.setConnectTimeout(timeout);
			urlConnection.addRequestProperty("Accept-Encoding", "gzip");
			urlConnection.connect();
			int code = urlConnection.getResponseCode();
			String encoding = urlConnection.getContentEncoding();
			in = urlConnection.getInputStream();
			// The header is matched case-insensitively by substring, so both "GZIP" and "x-gzip"
			// count.
			if (encoding != null
					&& encoding.toLowerCase(Locale.getDefault()).contains(
							"gzip")) {
				in = new GZIPInputStream(in);
			}
			if (code == 200) {
				response = getStringFromInputStream(in);

			} else if (code == 201) {
				response = "201";
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Joins lines with no separator, so line breaks are dropped ("a\nb" becomes "ab"), and decodes
	 * with the platform default charset. An IOException partway through returns the text read up
	 * to that point.
	 */
	private static String getStringFromInputStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
