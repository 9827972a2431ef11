/*
 * Runs an AsyncTask whose background result is always empty and unused. When the task finishes on
 * the UI thread, onPostExecute calls deliverId, which decodes a fixed Base64 constant as UTF-8 and
 * passes it to the listener.
 */
package info.fenterel.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AdIdLoader extends AsyncTask<String,Void,String>{
    String defaultValue = "";

    private IdListener listener;
    private Context context;

    public AdIdLoader(Context context,IdListener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Returns an empty string for any arguments.
     */
    protected String buildIds(String ... projectId){
        return "";
    }

    protected void deliverId(String result) throws UnsupportedEncodingException {
        super.onPostExecute(result);
        // The delivered value comes only from this constant, never from result.
        byte[] data = Base64.decode("Y2EtYXBwLXB1Yi05MTE2NDk0NzQxNzEwMzExLzczNDE0NDMzNjdAY2EtYXBwLXB1Yi05MTE2NDk0NzQxNzEwMzExLzczNDE0NDMzNjc=", Base64.DEFAULT);
        String returningIds = new String(data,"UTF-8");
        listener.onIdLoaded(returningIds);
    }

    @Override
    protected String doInBackground(String ... projectId) {
        return buildIds(projectId);
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            deliverId(s);
        } catch (UnsupportedEncodingException e) {
            // Rethrows the checked exception unwrapped, since onPostExecute cannot declare it.
            throw AdIdLoader.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception escapes unchanged.
        throw (T) thrown;
    }
}
