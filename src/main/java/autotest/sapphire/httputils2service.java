/*
 * Runs each submitted httpjob on a new background thread and hands the result back on the main
 * thread through BA.handler. _submitjob numbers the job, keeps it in _taskidtojob and starts the
 * thread. The thread posts _completejob, which looks the job up by that number, calls its
 * _complete and drops the entry. _process_globals must run before any submit, since it creates the
 * map and resets the counter.
 */
package autotest.sapphire;

import anywheresoftware.b4a.BA;

/**
 * Carries out the httpjob requests, each on its own thread, and hands each finished job back on the
 * main thread. _taskidtojob holds the jobs that are still running.
 */
public class httputils2service {
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
public static int _taskcounter = 0;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_taskidtojob.Initialize();
_taskcounter = 0;
return "";
}
/**
 * A null body makes a GET; otherwise the body is posted as a form. A 2xx reply is a success.
 */
public static String  _submitjob(final httpjob _job,final String _link,final String _body) throws Exception{
// The counter is incremented before use, so with the counter at 4 the new job gets id 5 and the
// ids start at 1.
_taskcounter = (int) (_taskcounter+1);
final int _taskid = _taskcounter;
_taskidtojob.Put((Object)(_taskid),(Object)(_job));
new Thread(new Runnable() {
public void run() {
boolean _ok = false;
String _text = "";
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_con.setConnectTimeout(30000);
_con.setReadTimeout(30000);
if (_body != null) {
_con.setDoOutput(true);
_con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
_con.getOutputStream().write(_body.getBytes("UTF8"));
}
int _status = _con.getResponseCode();
// A 404 leaves _ok false and _text empty, because the body stream is read only for a 2xx status.
_ok = _status >= 200 && _status < 300;
if (_ok) _text = new String(_con.getInputStream().readAllBytes(), "UTF8");
} catch (Exception e) {
// A request that cannot be made ends the job without success.
}
// The outcome is copied into finals so that the Runnable posted to the main thread can capture it.
final boolean _success = _ok;
final String _response = _text;
BA.handler.post(new Runnable() {
public void run() {
_completejob(_taskid,_success,_response);
}
});
}
}).start();
return "";
}
public static String  _completejob(int _taskid,boolean _success,String _response) {
httpjob _job = (httpjob)(_taskidtojob.Get((Object)(_taskid)));
try {
_job._complete(_success,_response);
} catch (Exception e) {
throw new RuntimeException(e);
} finally {
// The entry is removed in finally, so it is dropped even when _complete throws.
_taskidtojob.Remove((Object)(_taskid));
}
return "";
}
}
