/*
 * Builds and dispatches SOAP calls to a .NET web service. callWebService encrypts each parameter
 * value with a per-call key, wraps the values in an envelope and submits a ServiceRunnable to a
 * shared pool. The runnable posts the raw reply to a Handler created here, which hands the
 * caller's callback a string. The public overloads differ only in whether a file string or a
 * Context is supplied.
 */
package cn.pelmeto.longyi.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtils_Java {
    public static final String WEB_SERVER_URL = "https://api.appvendor.example/ZSLYDbWs.asmx";
    private static final String NAMESPACE = "http://KingLong.KL988.org/";
    /**
     * With three threads, at most three calls run at once and later ones wait in the queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    static Handler mHandler = null;

    public interface WebServiceCallBack {
        void callBack(String result);
    }


    public static void callWebService(String webServiceUrl, String methodName, HashMap<String, String> property, WebServiceCallBack callBack, Context context) {
        callWebService(webServiceUrl, methodName, property, null, callBack, context);
    }

    public static void callWebService(String webServiceUrl, String methodName, HashMap<String, String> property, WebServiceCallBack callBack) {
        callWebService(webServiceUrl, methodName, property, null, callBack, null);
    }

    public static void callFileWebService(String webServiceUrl, String methodName, HashMap<String, String> property, String file, WebServiceCallBack callBack) {
        callWebService(webServiceUrl, methodName, property, file, callBack, null);
    }

    /**
     * 调用方法
     *
     * @param webServiceUrl 请求的路径
     * @param methodName    方法名
     * @param property      参数
     * @param file          文件
     * @param webServiceCallBack     接口回调对象
     * @param context       上下文对象
     */
    static void callWebService(String webServiceUrl, String methodName, HashMap<String, String> property, String file, final WebServiceCallBack webServiceCallBack, Context context) {
        System.out.println(webServiceUrl);
        // Only the path of webServiceUrl is kept; scheme, host and port come from the address
        // configured for Utility.serverUrl.
        HttpTransportSE httpTransportSE = new HttpTransportSE(Utility.serverUrl(webServiceUrl));
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        if (property != null) {
            DesHadle desHadle = new DesHadle();
            String time = Utility.getDateTimeyyMMdd();
            // Every value is encrypted with the six-character yyMMdd string followed by this
            // two-digit number, e.g. "37" gives an eight-character key. time and num are sent as
            // plain properties so the server can rebuild that key.
            String num = Utility.getRandomFromJ2P(10, 99);
            for (Map.Entry<String, String> entry : property.entrySet()) {
                String desKey = entry.getValue();
                soapObject.addProperty(entry.getKey(), desHadle.DesEncode(desKey, time + num));
            }
            soapObject.addProperty("time", time);
            soapObject.addProperty("num", num);
            System.out.println(soapObject);
            // The file is added only when property is non-null, and it is sent without encryption.
            if (file != null) {
                soapObject.addProperty("file", file);
            }
        }
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(120);
        soapEnvelope.bodyOut = soapObject;
        // dotNet makes ksoap2 serialize the body in the form .NET services expect.
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;
        // With a context, replies are handled on that context's main looper; without one, new
        // Handler() binds to the calling thread's looper, so the no-context overloads must be
        // called from a thread that has one.
        Handler handler = context != null ?
                new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            String res = msg.obj.toString();
                            System.out.println(res);
                            // In this branch an anyType{} reply triggers no callback at all, while
                            // the handler without a context reports it as an empty string.
                            if (res != null && !res.equals("anyType{}"))
                                webServiceCallBack.callBack(res);
                        } else {
                            webServiceCallBack.callBack("");
                        }
                    }
                } :
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            String res = msg.obj.toString();
                            if (res != null && !res.equals("anyType{}"))
                                webServiceCallBack.callBack(res);
                            else {
                                webServiceCallBack.callBack("");
                            }
                        } else {
                            // A null obj means ServiceRunnable caught an error or got no response,
                            // and the callback then receives an empty string.
                            webServiceCallBack.callBack("");
                        }
                    }
                };
        ServiceRunnable r = new ServiceRunnable(
                httpTransportSE,
                soapEnvelope,
                handler
        );
        // submit returns at once; the result arrives later through the handler.
        executorService.submit(r);
    }
}
