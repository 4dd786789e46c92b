/*
 * Holds one server request's name, target module and outcome. A screen initializes the job, calls
 * _poststring or _download to hand it to httputils2service, then waits for jobdone. When the
 * request ends, _complete stores the success flag and body and raises jobdone on the target's BA.
 * After that, _getstring reads the body and _release empties it.
 */
package autotest.sapphire;

import anywheresoftware.b4a.BA;

/**
 * One request to the server. httputils2service carries it out off the main thread; when it is done the
 * target module gets the event jobdone, with the job as sender and argument, which resumes the
 * WaitFor("jobdone", ..., job) of the screen that started it.
 */
public class httpjob {
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
/**
 * Stays false until _complete runs, and a failed request or a non-2xx reply also leaves it false.
 */
public boolean _success = false;
public Object _target = null;
public String _response = "";
public BA ba;
public httputils2service _httputils2service = null;
/**
 * Target is the module (its getObject()) whose jobdone is raised when the job ends.
 */
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
/**
 * Posts the text as it is, as a form body.
 */
public String  _poststring(String _link,String _text) throws Exception{
httputils2service._submitjob(this,_link,_text);
return "";
}
/**
 * Gets the page at the link.
 */
public String  _download(String _link) throws Exception{
httputils2service._submitjob(this,_link,(String)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
_response = "";
return "";
}
/**
 * Called by httputils2service on the main thread when the request has ended.
 */
public String  _complete(boolean _ok,String _body) throws Exception{
_success = _ok;
_response = _body;
// The target must be a Class with a static processBA field, which is read by reflection with a
// null instance.
BA _targetba = (BA)(((Class<?>) _target).getField("processBA").get(null));
_targetba.raiseEvent(this,"jobdone",this);
return "";
}
}
