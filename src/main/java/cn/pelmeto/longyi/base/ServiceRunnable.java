/*
 * Runs one blocking SOAP call on a worker thread and reports back through a Handler: run sends the
 * envelope given to the constructor, reads the first property of the response body as text, and
 * posts it as a message with what 0.
 */
package cn.pelmeto.longyi.base;

import android.os.Handler;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 网络请求线程
 */
public class ServiceRunnable implements Runnable {
    HttpTransportSE httpTransportSE;
    SoapSerializationEnvelope soapEnvelope;
    Handler mHandler;

    public ServiceRunnable(HttpTransportSE httpTransportSE, SoapSerializationEnvelope soapEnvelope, Handler handler) {
        this.httpTransportSE = httpTransportSE;
        this.soapEnvelope = soapEnvelope;
        mHandler = handler;
    }

    @Override
    public void run() {
        String response = null;
        try {
            httpTransportSE.call(null, soapEnvelope);
            if (soapEnvelope.getResponse() != null) {
                response = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
            }
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Sending from finally means the handler gets a message even when the call throws; obj
            // is then null, just as when the response is empty.
            mHandler.sendMessage(mHandler.obtainMessage(0, response));
        }
    }
}
