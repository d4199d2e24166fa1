/*
 * Singleton that runs account and profile requests against the server and keeps the logged-in user
 * in memory and in a private file. Each request method follows the same path: optional
 * onTaskStart, local checks that end early with onTaskFilad(1, msg) and onTaskFinish, then an
 * httpClient post whose NetworkResponse callback parses the JSON and reports onTaskSucess or
 * onTaskFilad. Login state lives in hasLogin and currentLoginUser, and the server token travels as
 * "atk". loginSuccess sets that state, hands the token to httpClient, notifies listeners, saves
 * the user on a background thread and reloads the profile. register must run before
 * noBethuneRegiest, which reuses the phone, password and code that register caches.
 */
package com.sysavex.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sysavex.MainApplication;
import com.sysavex.json.ActionParser;
import com.sysavex.json.CheckUpdateParser;
import com.sysavex.json.HealthArchivesParser;
import com.sysavex.json.LoginParser;
import com.sysavex.json.PushTokenParser;
import com.sysavex.json.UploadUserPhotoParser;
import com.sysavex.json.UserInfoParser;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.UpdateCheck;
import com.sysavex.model.User;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;
import com.sysavex.net.NetworkResponse;
import com.sysavex.receiver.PushReceiver;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.SecurityUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 账号管理相关的控制器类 */
public class AccountController {
  
  // 验证码类型
  public enum CaptchaType {
    // 注册验证码
    Register,
    // 重置密码
    Modify,
  }
  
  /**
   * Name of the app-private file that holds the serialized User; readUser, writeUser and
   * deleteUser all go through it.
   */
  private final static String USER_DATA_FILE_NAME = "user.dat";
  
  private static AccountController accountController;
  
  /**
   * The first call builds the controller, and the constructor already restores any saved user and
   * starts a profile refresh. The lock is taken only while the field is still null.
   */
  public static AccountController getInstance() {
    if(accountController == null) {
      synchronized(AccountController.class) {
        if(accountController == null) {
          accountController = new AccountController();
        }
      }
    }
    return accountController;
  }
  
  /**
   * Gets the "atk" token through addAuthParams after a login or restore, and clearAuthParams on
   * logout.
   */
  private HttpClient httpClient = HttpClient.getInstance();
  /**
   * Receives onLogin, onLogut and onUserRefresh calls in list order from whatever thread runs the
   * callback.
   */
  private List<AuthStateChangedListener> authStateChangedListenerList = new ArrayList<AuthStateChangedListener>();
  /**
   * Set together with currentLoginUser in the constructor, loginSuccess and logout. register's
   * non-type-1 branch sets only currentLoginUser, so isLogin can be false while
   * getCurrentLoginUser is non-null.
   */
  private boolean hasLogin;
  private User currentLoginUser;
  /**
   * Raw phone, code and password saved by register before its request, read back later by
   * noBethuneRegiest; they stay null if register was never called.
   */
  private String phone,code,ptxt;
  /** 获取验证码 */
  public void getCaptcha(String phoneNumber,final CaptchaType type,final TaskListener<String> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    // A null or empty number fails at once with code 1, and no request is sent.
    if(TextUtils.isEmpty(phoneNumber)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "手机号不能为空!");
        taskListener.onTaskFinish();
      }
        return ;
    }
    RequestParams params = new RequestParams();
    params.add("phone", phoneNumber);
    params.add("tms", "1");
    // Register sends reqmode "1"; Modify, the only other constant, sends "2".
    params.add("reqmode", type == CaptchaType.Register?"1":"2");
    httpClient.post(API.captcha(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LogUtils.debug(data);
        ActionParser actionParser = new ActionParser(data);
        // A result code of 1 counts as success, and the parser's code value is what the listener
        // receives.
        if(actionParser.getResultCode()==1) {
          taskListener.onTaskSucess(actionParser.getCode());
        } else {
          taskListener.onTaskFilad(1,actionParser.getMsg());
        }
      }
    });

  }
  
  /**
   * Asks the server to check a phone and code pair for the same reqmode mapping as getCaptcha.
   * Only the message of the LoginParser result is used.
   */
  public void CompareCaptcha(String phone,String code,final CaptchaType type,final TaskListener<String> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    if(TextUtils.isEmpty(phone)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "手机号不能为空!");
        taskListener.onTaskFinish();
      }
        return ;
    }
    // Phone is checked first, so a call with both fields empty reports only the phone message.
    if(TextUtils.isEmpty(code)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "验证码不能为空!");
        taskListener.onTaskFinish();
      }
        return ;
    }
    RequestParams params = new RequestParams();
    params.add("phone", phone);
    params.add("code", code);
    params.add("reqmode", type == CaptchaType.Register?"1":"2");
    httpClient.post(API.CompareCatcha(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LoginParser loginParser = new LoginParser(data);
        if(loginParser.getResultCode() ==1) {
          taskListener.onTaskSucess(loginParser.getMsg());
        } else {
          taskListener.onTaskFilad(1, loginParser.getMsg());
        }
      }
    });

  }
  
  /** 注册流程 */
  public void register(final String phoneNumber,final String password,final String code,final TaskListener<User> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    // Messages are appended, not replaced. Example: a phone with an empty password and empty code
    // yields "密码不能为空!验证码不能为空!" in one failure.
    String errorMessage = "";
    if(TextUtils.isEmpty(phoneNumber)) {
      errorMessage = "手机号不能为空!";
    }
    if(TextUtils.isEmpty(password)) {
      errorMessage += "密码不能为空!";
    }
    if(TextUtils.isEmpty(code)) {
      errorMessage += "验证码不能为空!";
    }
    if(!TextUtils.isEmpty(errorMessage)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, errorMessage);
        taskListener.onTaskFinish();
      }
      return ;
    }
     // Cached before the post so that noBethuneRegiest can resend the same values without the
     // caller supplying them again.
     this.phone=phoneNumber;
     this.ptxt= password;
     this.code = code;
    RequestParams params = new RequestParams();
    params.add("phone", phoneNumber);
    // The password goes out as an MD5 hash, the same form login and the password calls use.
    params.add("ptxt", SecurityUtils.md5(password));
    params.add("code", code);
    params.add("did", MainApplication.getDeviceIdHash());
    httpClient.post(API.register(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LoginParser loginParser = new LoginParser(data);
        if(loginParser.getResultCode() ==1) {
          
          // User type 1 is logged in at once and isBethune is forced to true whatever the parser
          // said. Any other type gets a bare User with no token and isBethune false, leaving login
          // to noBethuneRegiest.
          if(loginParser.getUserType()==1){
            loginSuccess(phoneNumber, password, loginParser.getToken(),loginParser.isBethune());
            
            currentLoginUser.isBethune=true;
            taskListener.onTaskSucess(currentLoginUser);
          }else{
            currentLoginUser=new User();
            currentLoginUser.isBethune=false;
            taskListener.onTaskSucess(currentLoginUser);
          }
        } else {
          taskListener.onTaskFilad(1, loginParser.getMsg());
        }
      }
    });
  }
  
  
  /**
   * Second registration step: posts the fields cached by register together with the caller's extra
   * fields. It logs in through loginSuccess when the result code is 1.
   */
  public void  noBethuneRegiest(HashMap<String, String> map,final TaskListener<User> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    // Only an empty map is rejected here; the cached credentials are not checked.
    if(map.size()==0) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "数据不能为空!");
        taskListener.onTaskFinish();
      }
        return ;
    }
    RequestParams params = new RequestParams();
    params.put("phone", phone);
    params.put("ptxt", SecurityUtils.md5(ptxt));
    params.put("code", code);
    params.put("did", MainApplication.getDeviceIdHash());
    LogUtils.debug(phone+code+MainApplication.getDeviceIdHash());
    // The map entries are put after the base fields, so a key such as "phone" in the map takes the
    // place of the cached value.
    for (String key : map.keySet()) {
      LogUtils.debug("key:"+key+",value:"+map.get(key));
      params.put(key, map.get(key));
    }

    httpClient.post(API.noBethuneRegiest(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LogUtils.debug(data);
        LoginParser loginParser= new LoginParser(data);
        if(loginParser.getResultCode() ==1) {
          loginSuccess(phone, ptxt, loginParser.getToken(),loginParser.isBethune());
          taskListener.onTaskSucess(currentLoginUser);
        } else {
          taskListener.onTaskFilad(1, loginParser.getMsg());
        }
      }
    });
  }
  
  /**
   * Posts the caller's map as the entire request and adds no fields of its own.
   */
  public void personInfoUpdate(HashMap<String, String> map,final TaskListener<String> taskListener){
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    if(map.size()==0) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "数据不能为空!");
        taskListener.onTaskFinish();
      }
      return ;
    }
    RequestParams params = new RequestParams();
    for (String key : map.keySet()) {
      LogUtils.debug("key:"+key+",value:"+map.get(key));
      params.put(key, map.get(key));
    }
    
    httpClient.post(API.presonInfoUpdate(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LogUtils.debug("个人信息的修改--->"+data);
        UserInfoParser userInfoParser = new UserInfoParser(data);
        if(userInfoParser.getResultCode()==1){
          taskListener.onTaskSucess(userInfoParser.getMsg());
        }else{
          taskListener.onTaskFilad(1, userInfoParser.getMsg());
        }
        // Runs after both success and failure, so the profile is always reloaded. It goes through
        // the static instance and dereferences currentLoginUser.token, so a user must be logged
        // in.
        accountController.refreshUserData();
      }
    });
  
  }
  
  /**透析地址信息的更新**/
  public void pushAddress( String provinces ,  String cities ,String name,final TaskListener<String> taskListener){

    // There is no onTaskStart call and no input check, and currentLoginUser must be non-null
    // because its token is read here.
    RequestParams params = new RequestParams();
    params.add("provinces", provinces);
    params.add("cities", cities);
    params.add("name", name);
    params.add("atk", currentLoginUser.token);
    httpClient.post(API.dialyzeAddress(), params, new NetworkResponse(taskListener) {
      @Override
      public void onSuccess(String datas) {
        // With a null listener the response is ignored and the profile refresh is skipped too.
        if (taskListener != null) {
        	LogUtils.d("datas", datas);
          ActionParser actionParser = new ActionParser(datas);   
          if (actionParser.getResultCode() == 1) {
            taskListener.onTaskSucess(actionParser.getMsg());
          } else {
            taskListener.onTaskFilad(1, actionParser.getMsg());
          }
          refreshUserData();
        }
      }
    });
  }
  /**透析时间的更新**/
  public void updateDialysisTime( final String week,final String time, final String timecode, final TaskListener<String> taskListener){
  // With a null listener the whole update is skipped and no request is sent. There is no
  // onTaskStart call either.
  if(taskListener != null){
    RequestParams params = new RequestParams();
    params.add("week", week);
    params.add("time", time);
    params.add("time_code", timecode);
    params.add("atk", currentLoginUser.token);
    httpClient.post(API.updateDialysistime(), params, new NetworkResponse(taskListener) {
      @Override
      public void onSuccess(String data) {
       if (taskListener != null) {
          LogUtils.d("透析时间修改--->",data);
          ActionParser actionParser = new ActionParser(data);   
          if (actionParser.getResultCode() == 1) {
            taskListener.onTaskSucess(actionParser.getMsg());
          } else {
            taskListener.onTaskFilad(1, actionParser.getMsg());
          }
          // Reloads the profile so that the stored week, time and time_code match the server.
          refreshUserData();
        }
      }
    });
  }
  
  }
  
  /**
   * Sends a health record built only from the caller's map, then reloads the profile whatever the
   * result.
   */
  public void  submitData(HashMap<String, String> map,final TaskListener<String> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    if(map.size()==0) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, "数据不能为空!");
        taskListener.onTaskFinish();
      }
        return ;
    }
    RequestParams params = new RequestParams();
    for (String key : map.keySet()) {
      LogUtils.debug("key:"+key+",value:"+map.get(key));
      params.put(key, map.get(key));
    }

    httpClient.post(API.submitHealthRecord(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LogUtils.debug(data);
        ActionParser actionParser = new ActionParser(data);
        if(actionParser.getResultCode()==1) {
          taskListener.onTaskSucess(actionParser.getMsg());
        } else {
          taskListener.onTaskFilad(1, actionParser.getMsg());
        }
        // Runs on both branches, so it needs a logged-in user even when the submit failed.
        refreshUserData();
      }
    });
  }
  
  /**获取健康档案的相关信息**/
  public void loadHealthArchives(final TaskListener<HealthArchives> taskListener){
    // A null listener means no request at all. The login check comes before any network use
    // because the token is read from currentLoginUser.
    if(taskListener != null){
      if(currentLoginUser==null){
        taskListener.onTaskFilad(1, "未登陆无法加载健康档案!");
        taskListener.onTaskFinish();
        return ;
      }
      RequestParams params = new RequestParams();
      params.put("atk", this.currentLoginUser.token);
      httpClient.post(API.getHealthRecord(), params, new NetworkResponse(taskListener) {
        @Override
        public void onSuccess(String data) {
          LogUtils.debug("获取的健康档案的数据--->"+data);
          HealthArchivesParser healthParser = new HealthArchivesParser(data);
          if(healthParser.getResultCode()==1){
            taskListener.onTaskSucess(healthParser.getHealthArchives());
          }else{
            taskListener.onTaskFilad(1, healthParser.getMsg());
          }
        }
      });
    }
  }
  
  /** 登陆流程(登陆成功之后会更新本地用户数据,并且会将本地用户数据入到缓存中) */
  public void login(String username,String password,final TaskListener<User> taskListener){
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    
    String erroMsg = null;
    if(TextUtils.isEmpty(username)) {
      erroMsg = "用户名不能为空!";
    }
    
    // This check overwrites the earlier message, so when both fields are empty only the password
    // message is reported.
    if(TextUtils.isEmpty(password)) {
      erroMsg = "密码不能为空!";
    }
  
    if(!TextUtils.isEmpty(erroMsg)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, erroMsg);
        taskListener.onTaskFinish();
      }
      return ;
    }
    RequestParams params = new RequestParams();
    params.add("phone", username);
    params.add("ptxt",SecurityUtils.md5(password));
    params.add("did", MainApplication.getDeviceIdHash());
    httpClient.post(API.login(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {

        LogUtils.debug("登陆成功之后--->"+data);
        LoginParser loginParser = new LoginParser(data);
        if(loginParser.getResultCode() ==1) {
          // Passes the raw password, which loginSuccess keeps on the User it saves to disk.
          loginSuccess(username, password, loginParser.getToken(),loginParser.isBethune());
          taskListener.onTaskSucess(currentLoginUser);
        } else {
          taskListener.onTaskFilad(1, loginParser.getMsg());
        }
      }
    });
  }
  
  /** 退出流程 */
  public synchronized void logout() {
    this.hasLogin = false;
    this.currentLoginUser = null;
    this.deleteUser();
    this.httpClient.clearAuthParams();
    for(AuthStateChangedListener listener : authStateChangedListenerList) {
      listener.onLogut();
    }
  }
  
  /** 修改密码 */
  public void modifyPassword(String oldPassword,String newPassword,final TaskListener<String> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    
    String errorMessage = null;
    if(TextUtils.isEmpty(oldPassword)) {
      errorMessage = "旧密码不能为空!";
    }
    
    if(TextUtils.isEmpty(newPassword)) {
      errorMessage = "新密码不能为空!";
    }
    
    // Each failed check overwrites the one before it, so the last failure wins. Example: a
    // logged-out user with an empty new password gets "未登陆用户不能修改密码!".
    if(this.currentLoginUser == null) {
      errorMessage = "未登陆用户不能修改密码!";
    }
    
    if(!TextUtils.isEmpty(errorMessage)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1,errorMessage);
        taskListener.onTaskFinish();
      }
      return ;
    }
    RequestParams params = new RequestParams();
    params.add("oldptxt", SecurityUtils.md5(oldPassword));
    params.add("atk", currentLoginUser.token);
    params.add("newptxt", SecurityUtils.md5(newPassword));
    httpClient.post(API.modifyPassword(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
          LogUtils.debug("修改密码的数据---》"+data);
          ActionParser actionParser= new ActionParser(data);
          if(actionParser.getResultCode() ==1) {
            // Success hands over the parser's data value instead of the message that the other
            // calls return.
            taskListener.onTaskSucess(actionParser.getData());
          } else {
            taskListener.onTaskFilad(1, actionParser.getMsg());
          }
      }
    });
  }
  
  /** 重置密码 */
  public void resetPassword(String phoneNumber,String newPassword,String code,final TaskListener<String> taskListener) {
    if(taskListener != null) {
      taskListener.onTaskStart();
    }
    String errorMessage = null;
    if(TextUtils.isEmpty(phoneNumber)) {
      errorMessage = "手机号不能为空!";
    }
    if(TextUtils.isEmpty(newPassword)) {
      errorMessage = "新密码不能为空!";
    }
    if(TextUtils.isEmpty(code)) {
      errorMessage = "验证码不能为空!";
    }
    if(!TextUtils.isEmpty(errorMessage)) {
      if(taskListener != null) {
        taskListener.onTaskFilad(1, errorMessage);
        taskListener.onTaskFinish();
      }
      return ;
    }
    RequestParams params = new RequestParams();
    params.add("phone", phoneNumber);
    params.add("newptxt", SecurityUtils.md5(newPassword));
    params.add("code", code);
    httpClient.post(API.resetPassword(), params, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        LogUtils.debug(data);
        ActionParser actionParser= new ActionParser(data);
        if(actionParser.getResultCode() ==1) {
          taskListener.onTaskSucess(actionParser.getMsg());
        } else {
          taskListener.onTaskFilad(1, actionParser.getMsg());
        }
      }
    });
  }
  
  /** 上传用户头像 */
  public void uploadUserPhoto(byte[] data,final TaskListener<User> taskListener) {
    // There is no onTaskStart call and no login check, yet success writes to currentLoginUser, so
    // a user must be logged in.
    httpClient.uploadFile(API.uploadUserPhoto(), data, new NetworkResponse(taskListener) {
      
      @Override
      public void onSuccess(String data) {
        UploadUserPhotoParser uploadUserPhotoParser = new UploadUserPhotoParser(data);
        if(uploadUserPhotoParser.getResultCode() ==1) {
          // Only the photo URL changes locally. Listeners are told, and then the updated user is
          // saved on a new thread so the callback thread does not do file I/O.
          currentLoginUser.userPhotoUrl = uploadUserPhotoParser.getHeadimg();
          taskListener.onTaskSucess(currentLoginUser);
          for(AuthStateChangedListener listener : authStateChangedListenerList) {
            listener.onUserRefresh(currentLoginUser);
          }
          new Thread(new Runnable() {
            @Override
            public void run() {
              writeUser(currentLoginUser);
            }
          }).start();
        } else {
          taskListener.onTaskFilad(1, uploadUserPhotoParser.getMsg());
        }
      }
    });
  }
  
  /** 更新用户数据 */
  public void refreshUserData() {
    RequestParams params = new RequestParams();
    params.add("atk", currentLoginUser.token);
    this.httpClient.post(API.userInfo(), params, new NetworkResponse(null) {
      
      @Override
      public void onSuccess(String data) {
      
        LogUtils.debug("获取到的用户的信息--->"+data);
        UserInfoParser userInfoParser = new UserInfoParser(data);
        // On code 1, nine profile fields are copied onto the existing User; token, phone, password
        // and isBethune are kept as they were.
        if(userInfoParser.getResultCode() ==1) {
          currentLoginUser.username = userInfoParser.getName();
          currentLoginUser.birthday = userInfoParser.getBirthday();
          currentLoginUser.userPhotoUrl = userInfoParser.getHeadimg();
          currentLoginUser.dialyzeAddr = userInfoParser.getDialyzeAddr();
          currentLoginUser.sex = userInfoParser.getSex();
          currentLoginUser.weight = userInfoParser.getWeight();
          currentLoginUser.time = userInfoParser.getTime();
          currentLoginUser.week = userInfoParser.getWeek();
          currentLoginUser.time_code = userInfoParser.getTime_code();
         
          for(AuthStateChangedListener listener : authStateChangedListenerList) {
            listener.onUserRefresh(currentLoginUser);
          }
          
          // Saved after listeners are notified; writeUser is synchronized, so overlapping saves
          // from several threads do not write the file at the same time.
          new Thread(new Runnable() {
            @Override
            public void run() {
              writeUser(currentLoginUser);
            }
          }).start();
        } 
      }
   
    });
  }
  
  /** 判断用户是否登陆 */
  public boolean isLogin() {
    return this.hasLogin;
  }
  
  /** 获取当前登陆的用户,如果返回null则未登陆 */
  public User getCurrentLoginUser() {
    return this.currentLoginUser;
  }
  
  /**
   * Null is ignored. Adding the same listener twice registers it twice, and remove takes out only
   * one entry.
   */
  public void addAuthStateChangedListener(AuthStateChangedListener listener) {
    if(listener != null) {
      this.authStateChangedListenerList.add(listener);
    }
  }
  
  public void removeAuthStateChangedListener(AuthStateChangedListener listener) {
    if(listener != null) {
      this.authStateChangedListenerList.remove(listener);
    }
  }
  
  /**
   * Restores the last saved user, if any, re-registers its token with httpClient and starts a
   * background profile refresh. Without a file the controller starts logged out.
   */
  private AccountController() {
    this.currentLoginUser = readUser();
    if(currentLoginUser != null) {
      this.hasLogin = true;
      HashMap<String,String> authParams = new HashMap<String,String>();
      authParams.put("atk", currentLoginUser.token);
      this.httpClient.addAuthParams(authParams);
      this.refreshUserData();
    } else {
      this.hasLogin = false;
    }
  }
  
  /**
   * Any failure, including a missing file on first run or a class that no longer deserializes, is
   * printed and yields null, which the constructor treats as logged out.
   */
  private User readUser() {
    User user = null;
    try {
      FileInputStream inputStream = MainApplication.getInstance().openFileInput(USER_DATA_FILE_NAME);
      ObjectInputStream in = new ObjectInputStream(inputStream);
      user = (User)in.readObject();
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return user;
  }
  
  /**
   * Synchronized because loginSuccess, refreshUserData and uploadUserPhoto each call it from a new
   * thread. MODE_PRIVATE replaces the whole file, and a null user writes nothing.
   */
  private synchronized void writeUser(User user) {
    
    if(user != null) {
      try {
        FileOutputStream out = MainApplication.getInstance().openFileOutput(USER_DATA_FILE_NAME, Context.MODE_PRIVATE);
        ObjectOutputStream objectOut = new ObjectOutputStream(out);
        objectOut.writeObject(user);
        objectOut.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  
  }
  
  /**
   * Errors are only printed, so logout still finishes when the file cannot be deleted.
   */
  private void deleteUser() {
    try {
      MainApplication.getInstance().deleteFile(USER_DATA_FILE_NAME);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds a fresh User from the credentials and token, so earlier profile fields are dropped
   * until the refresh at the end fills them in again.
   */
  private void loginSuccess(String username,String password,String token,boolean isbethune) {
    this.hasLogin = true;
    this.currentLoginUser = new User();
    this.currentLoginUser.phoneNumber = username;
    this.currentLoginUser.password = password;
    this.currentLoginUser.token = token;
    this.currentLoginUser.isBethune=isbethune;
    HashMap<String,String> authParams = new HashMap<String,String>();
    authParams.put("atk", token);
    this.httpClient.addAuthParams(authParams);
    // Listeners get the new user before it is saved and before the profile refresh finishes, so
    // they see phone, token and isBethune but no profile fields yet.
    for(AuthStateChangedListener listener : authStateChangedListenerList) {
      listener.onLogin(currentLoginUser);
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        writeUser(currentLoginUser);
      }
    }).start();
    refreshUserData();

  }
  
  /**检测app是否最新**/
  public void upgrade(final TaskListener<UpdateCheck> taskListener){
    // Without a listener the check is not sent.
    if(taskListener==null){
      return;
    }else{
      RequestParams params = new RequestParams();
      // Sends the installed version code as a string together with a fixed ctype of "2".
      params.put("version", MainApplication.getVersionCode()+"");
      LogUtils.debug(MainApplication.getVersionCode()+"当前版本");
      params.put("ctype", 2+"");
      httpClient.post(API.upgrade(), params, new NetworkResponse(taskListener) {
        
        @Override
        public void onSuccess(String data) {
          LogUtils.debug("app升级--->"+data);
          CheckUpdateParser  checkUpdateParser = new CheckUpdateParser(data);
          if(checkUpdateParser.getResultCode()==1){
            taskListener.onTaskSucess(checkUpdateParser.getUpdateCheck());
          }else{
            taskListener.onTaskFilad(1, checkUpdateParser.getMsg());
          }
        }
      });
    }
  }
  
  /**
   * Registers the push client id from PushReceiver together with the device hash. No listener is
   * supplied and no token is added here.
   */
  public void pushToken(){
    RequestParams params = new RequestParams();
    params.add("cid", PushReceiver.getcid());
    params.add("did", MainApplication.getDeviceIdHash());
    httpClient.post(API.pushToken(), params, new NetworkResponse(null) {
      @Override
      public void onSuccess(String data) {
        // No local of this name is in scope, so this taskListener is a member inherited from
        // NetworkResponse, not a parameter of this method.
        if(taskListener!=null){
          PushTokenParser pushTokenParser = new PushTokenParser(data);
          if(pushTokenParser.getResultCode()==1){
            taskListener.onTaskSucess(pushTokenParser.getMsg());
          }else{
            taskListener.onTaskFilad(1, pushTokenParser.getMsg());
          }
        }
      }
      
    });
  }
}
