// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served): writes the request
// envelope (110 = SOAP 1.1, 120 = SOAP 1.2; dotNet puts the parameters in the method's
// namespace, untyped) and reads the reply body into bodyIn.
package org.ksoap2.serialization;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope {
    public Object bodyOut;
    public Object bodyIn;
    public boolean dotNet;
    public final int version;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version >= 120 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.values.isEmpty() ? null : body.getProperty(0);
    }

    public String write() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(envelopeNamespace()).append("\"><v:Body>");
        sb.append('<').append(out.name).append(" xmlns=\"").append(out.namespace).append("\">");
        for (int i = 0; i < out.names.size(); i++) {
            String n = out.names.get(i);
            sb.append('<').append(n).append(dotNet ? "" : " xmlns=\"\"").append('>')
                    .append(escape(String.valueOf(out.values.get(i)))).append("</").append(n).append('>');
        }
        sb.append("</").append(out.name).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Reads the reply's body: a Fault throws, otherwise its first element becomes bodyIn. */
    public void read(Element envelope) throws IOException {
        Element body = firstChild(envelope);
        while (body != null && !"Body".equals(body.getLocalName()))
            body = nextSibling(body);
        Element response = body == null ? null : firstChild(body);
        if (response == null)
            throw new IOException("SOAP reply without a body");
        // In this stub a fault throws here as an IOException; ksoap2 keeps a SoapFault in bodyIn
        // and throws it only from getResponse.
        if ("Fault".equals(response.getLocalName()))
            throw new IOException("SOAP fault: " + response.getTextContent());
        SoapObject in = new SoapObject(response.getNamespaceURI(), response.getLocalName());
        // Each child becomes its text content as a plain String, where ksoap2 gives SoapPrimitive
        // values and nested SoapObjects.
        for (Element e = firstChild(response); e != null; e = nextSibling(e))
            in.addProperty(e.getLocalName(), e.getTextContent());
        bodyIn = in;
    }

    private static Element firstChild(Node n) {
        Node c = n.getFirstChild();
        while (c != null && !(c instanceof Element)) c = c.getNextSibling();
        return (Element) c;
    }

    private static Element nextSibling(Node n) {
        Node c = n.getNextSibling();
        while (c != null && !(c instanceof Element)) c = c.getNextSibling();
        return (Element) c;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
