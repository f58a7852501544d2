/*
 * Sends one HTTP GET or form POST in the background and reports the body or an error code back to
 * a listener. send() and the constructor both start an AsyncTask. Its doInBackground performs the
 * request and reads the body, and its onPostExecute passes the outcome to the listener on the UI
 * thread. A shared atomic counter, readable through getCount(), tracks requests that have started
 * but not finished their network work.
 */
package jp.belnevan.planet;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.atomic.AtomicInteger;

// サーバーとの接続
public final class Connection {
    // 開いているコネクションのカウント
    private static final AtomicInteger connection_count = new AtomicInteger( 0 );
    public static int getCount() { return connection_count.get(); }

    // 接続処理 post=null(GET)、postあり(POST)
    public static void send(String url, String post, Listner listner) {
        // The new object is not kept here. The running AsyncTask, an inner class of it, holds the
        // listener until the result is delivered.
        new Connection(url, post, listner);
    }

    // リスナーインターフェース
    public interface Listner {
        /**
         * On success, error is 0 and result holds the body. Otherwise result is null and error is
         * 600 or the HTTP status.
         */
        void onRecieve(int error, String result);
    }
    private Listner listner = null;

    // コンストラクタ post=null(GET)、postあり(POST)
    public Connection( String url, String post, Listner _listner) {
        // Counted before the task starts and uncounted in the background finally block, so the
        // count drops before the listener runs.
        connection_count.incrementAndGet();
        listner = _listner;
        // URLへ接続する
        new AsyncTask<String, Void, String>() {
            // 600 unless the server answers 4xx or 5xx
            private int error = 600;

            @Override
            protected String doInBackground(String... url_post) {
                // 読み込み用クライアントを作り、接続する
                HttpClient client = new DefaultHttpClient();
                String result = null;
                try {
                    HttpResponse response;

                    // POSTか？
                    if( url_post[1] == null ) {
                        // GET取得、ダイレクトにクエリ文字列をくっつける
                        HttpGet http = new HttpGet(url_post[0]);
                        response = client.execute(http);

                    } else {
                        // POST送信、URLと文字列を分解しない
                        HttpPost http = new HttpPost(url_post[0]);
                        StringEntity entity = new StringEntity(url_post[1]);
                        // The body is sent with a fixed length and a form-urlencoded type, as
                        // given, so post must already be encoded as name=value pairs.
                        entity.setChunked(false);
                        entity.setContentType("application/x-www-form-urlencoded");
                        http.setEntity(entity);
                        response = client.execute(http);
                    }

                    //statusCode が 4xx及び5xxなのを見分けるために分岐
                    int result_code = response.getStatusLine().getStatusCode();
                    // Any status below 400, or 600 and up, counts as success, and its body is read
                    // as UTF-8. For example, a 200 reply reaches the listener with error 0 and its
                    // body.
                    if (result_code < 400 || result_code >= 600) {
                        HttpEntity rentity = response.getEntity();
                        result = EntityUtils.toString(rentity, "UTF-8");
                    } else {
                        // result stays null, so onPostExecute reports this status code.
                        error = result_code;
                    }
                } catch (Exception ignored) {
                } finally {
                    // Runs on every path, exceptions included, so the client's connections are
                    // shut down and each increment of the counter is matched.
                    client.getConnectionManager().shutdown();
                    connection_count.decrementAndGet();
                }
                // Null here means either an exception or an error status; onPostExecute tells them
                // apart only through error.
                return result;
            }

            // 受信完了後の処理
            @Override
            protected void onPostExecute(String result) {
                // nullならエラーの通知
                if (result == null) {
                    // 600 for an exception, else the 4xx or 5xx status code.
                    listner.onRecieve(error, null);
                } else {
                    // リスナーに送り返す
                    listner.onRecieve(0, result);
                }
            }

        }.execute( url, post );
    }
}
