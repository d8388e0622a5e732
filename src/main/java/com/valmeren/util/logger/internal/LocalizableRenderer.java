package com.valmeren.util.logger.internal;

import com.valmeren.localization.IStringResource;

/**
 * LocalizableRenderer is an implementation of the {@link ObjectRenderer} that provides identifying
 * information about the {@link IStringResource} that was rendered in a specific localization.
 */
public class LocalizableRenderer extends TextRenderer {

    /**
     * renderLogMessage is overriden to include identifying information about the serialized object. An
     * example would look like this:
     * 
     * <pre>
     * &lt;LocalizableMessage resourceID=&quot;com.valmeren.util.logger.MyStringResource&quot;&gt;MyMessage&lt;/LocalizableMessage&gt;
     * </pre>
     */
    protected String renderLogMessage(LocalizableLogMessage message) {
        String resourceID = "Unknown";
        IStringResource localizableMessage = message.getLocalizableMessage();
        // The ID goes into the attribute as is.
        resourceID = localizableMessage.getFullyQualifiedResourceID();

        // The message text gets only TextRenderer's ]]> escaping. Output looks like
        // <LocalizableMessage resourceID="a.B">text</LocalizableMessage>.
        String localizedMessage = super.renderLogMessage(message);
        StringBuffer sb = new StringBuffer(100);
        sb.append("<LocalizableMessage ");
        sb.append("resourceID=\"");
        sb.append(resourceID);
        sb.append("\">");
        sb.append(localizedMessage);
        sb.append("</LocalizableMessage>");
        return sb.toString();
    }

}
