/*
 * Gathers an error's name, message and stack trace together with app, OS and device data, and
 * writes them out as one XML document. The constructor takes the three data objects from the
 * Tracker singleton once. A caller therefore creates the object, sets the three exception fields
 * and then calls serializeExceptionToXML. The result is a string whose exception root holds app,
 * os, device, details, message and stack elements.
 */
package com.daltetra.mcmsdk.datamodel;

import android.content.Context;
import android.util.Xml;

import com.daltetra.mcmsdk.controllers.Tracker;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class ExceptionData {
    private ApplicationClientData mApplicationClientData;
    private MobileSystemData mMobileSystemData;
    private DeviceFeaturesData mDeviceFeaturesData;
    /**
     * Used only to reach the Tracker in the constructor.
     */
    private Context mContext;
    private String mNameException;
    private String mMessage;
    private String mStack;

    /**
     * serializeExceptionToXML calls the getters of these three objects directly, so the Tracker
     * must return non-null objects here.
     */
    public ExceptionData(Context context){
        this.mContext = context;
        this.mApplicationClientData = Tracker.getInstance(this.mContext).getmApplication();
        this.mMobileSystemData = Tracker.getInstance(this.mContext).getmSystem();
        this.mDeviceFeaturesData = Tracker.getInstance(this.mContext).getmDevice();
    }

    public String getmStack() {
        return mStack;
    }

    public void setmStack(String mStack) {
        this.mStack = mStack;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmNameException() {
        return mNameException;
    }

    public void setmNameException(String mNameException) {
        this.mNameException = mNameException;
    }

    public String serializeExceptionToXML (){
        String exception  = "";
        StringWriter dataXML = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        // Turns on the serializer's indented output, so elements are written on separate lines.
        xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);


        try {
            xmlSerializer.setOutput(dataXML);
            // The second argument writes standalone="yes" into the XML declaration, alongside the
            // UTF-8 encoding.
            xmlSerializer.startDocument("UTF-8", true);

            xmlSerializer.startTag(null, "exception");

            xmlSerializer.startTag(null,"app");
            // Unlike most values, the ID is passed without the "" prefix, so a null ID is not
            // turned into the text "null".
            xmlSerializer.attribute(null,"id",mApplicationClientData.getmAppId());
            // Concatenating with "" turns a null version into the literal text "null" rather than
            // passing null to the serializer; most values below do the same.
            xmlSerializer.attribute(null,"version",""+mApplicationClientData.getmAppVersion());
            xmlSerializer.attribute(null,"package",""+mApplicationClientData.getmAppPackage());
            xmlSerializer.endTag(null,"app");

            xmlSerializer.startTag(null,"os");
            xmlSerializer.attribute(null,"platform",mMobileSystemData.getmOSPlatform());
            xmlSerializer.attribute(null,"version",""+mMobileSystemData.getmOSVersion());
            xmlSerializer.attribute(null,"kernel",""+mMobileSystemData.getmOSKernel());
            xmlSerializer.attribute(null,"build",""+mMobileSystemData.getmOSBuild());
            xmlSerializer.attribute(null,"language",""+mMobileSystemData.getmOSLanguage());
            xmlSerializer.endTag(null,"os");

            xmlSerializer.startTag(null,"device");
            xmlSerializer.attribute(null,"brand",""+mDeviceFeaturesData.getmDeviceBrand());
            xmlSerializer.attribute(null,"model",""+mDeviceFeaturesData.getmDeviceModel());
            xmlSerializer.endTag(null,"device");

            xmlSerializer.startTag(null,"details");
            xmlSerializer.attribute(null,"name",""+mNameException);
            xmlSerializer.endTag(null,"details");

            xmlSerializer.startTag(null,"message");
            // The message and stack go in as element text, so the serializer escapes characters
            // such as < and &.
            xmlSerializer.text(""+mMessage);
            xmlSerializer.endTag(null,"message");

            xmlSerializer.startTag(null,"stack");
            xmlSerializer.text(""+mStack);
            xmlSerializer.endTag(null,"stack");
            xmlSerializer.endTag(null, "exception");

            xmlSerializer.endDocument();



        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The StringWriter holds all output in memory, so toString returns everything written
        // before any error.
        exception = dataXML.toString();


        return exception;
    }

}
