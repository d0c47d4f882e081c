// Stand-in for ksoap2-android's HttpTransportSE (not served): POSTs the envelope over
// HttpURLConnection and parses the reply.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    final String url;
    /**
     * This stub never reads the flag; in ksoap2 it makes the transport keep the requestDump and
     * responseDump strings.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.write().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (envelope.version >= 120) {
                conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            }
            OutputStream os = conn.getOutputStream();
            os.write(request);
            os.close();
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (is == null)
                throw new IOException("HTTP " + code);
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                envelope.read(f.newDocumentBuilder().parse(is).getDocumentElement());
            } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
                throw new XmlPullParserException(e.getMessage());
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
