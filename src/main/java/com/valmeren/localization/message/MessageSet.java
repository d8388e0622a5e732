package com.valmeren.localization.message;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A <code>MessageSet</code> is one message bundle: the texts of a group of messages, found by
 * message id. The bundle is the classpath resource <code>&lt;id&gt;.xml</code>, in English; a
 * locale may have its own bundle beside it, named <code>&lt;id&gt;_&lt;locale&gt;.xml</code>
 * (for example <code>&lt;id&gt;_de.xml</code> or <code>&lt;id&gt;_de_CH.xml</code>). Each resource
 * has the form
 * <code>&lt;MessageBundle id="..."&gt;&lt;Message id="..."&gt;&lt;MessageText&gt;...&lt;/MessageText&gt;&lt;/Message&gt;...&lt;/MessageBundle&gt;</code>.
 * Nothing is loaded until the first lookup.
 */
public final class MessageSet
{
    /** The language of the default bundles. */
    private static final Locale s_defaultLocale = Locale.ENGLISH;

    /** One set per bundle id. */
    private static final Map<String, MessageSet> s_messageSets = new ConcurrentHashMap<String, MessageSet>();

    /** The bundle id. */
    private final String m_id;

    /** The texts of the default bundle by message id; null until loaded. */
    private volatile Map<String, String> m_defaultTexts;

    /** The texts of the locale bundles by locale suffix; empty for a locale without a bundle. */
    private final Map<String, Map<String, String>> m_localeTexts = new ConcurrentHashMap<String, Map<String, String>>();

    /** The locales that have a bundle; null until first asked for. */
    private volatile Locale[] m_availableLocales;

    /**
     * Creates the set of a bundle without loading it.
     * 
     * @param id the bundle id.
     */
    private MessageSet(String id)
    {
        m_id = id;
    }

    /**
     * Returns the set of a bundle. The bundle is loaded on the first lookup, so a missing bundle
     * is only reported then.
     * 
     * @param id the bundle id, which is also the name of its resource.
     * @return the one set of that id.
     */
    public static MessageSet getMessageSet(String id)
    {
        return s_messageSets.computeIfAbsent(id, MessageSet::new);
    }

    /**
     * @return the locale of the default bundles, English.
     */
    public static Locale get_DefaultLocale()
    {
        return s_defaultLocale;
    }

    /**
     * Creates a message of this set. Nothing is looked up yet.
     * 
     * @param id the message id.
     * @return the message.
     */
    public Message getMessage(String id)
    {
        return new Message(this, id);
    }

    /**
     * @return the bundle id, the context of the messages of this set.
     */
    public String getMessageContext()
    {
        return m_id;
    }

    /**
     * Returns a message's text in a locale: from the locale's own bundle (language, country and
     * variant, then language and country, then language), else from the default bundle.
     * 
     * @param locale the locale.
     * @param id the message id.
     * @return the text, or <code>null</code> when no bundle holds the message.
     * @throws MissingMessageBundleException when the bundle can not be loaded.
     */
    public String getMessageText(Locale locale, String id)
    {
        Map<String, String> defaultTexts = getDefaultTexts();
        for (String suffix : getSuffixes(locale))
        {
            String text = m_localeTexts.computeIfAbsent(suffix, this::loadLocaleTexts).get(id);
            if (text != null)
            {
                return text;
            }
        }
        return defaultTexts.get(id);
    }

    /**
     * Returns the locales that have a bundle: English for the default bundle, and each locale of
     * the JVM whose bundle resource exists.
     * 
     * @return the locales.
     * @throws MissingMessageBundleException when the bundle can not be loaded.
     */
    public Locale[] getAvailableLocales()
    {
        getDefaultTexts();
        if (m_availableLocales == null)
        {
            Set<Locale> locales = new LinkedHashSet<Locale>();
            locales.add(s_defaultLocale);
            for (Locale locale : Locale.getAvailableLocales())
            {
                // The candidates are unique names, so the first one found is the locale's own.
                String[] suffixes = getSuffixes(locale);
                if (suffixes.length > 0 && findResource(m_id + "_" + suffixes[0] + ".xml") != null)
                {
                    locales.add(new Locale(locale.getLanguage(), locale.getCountry(), locale.getVariant()));
                }
            }
            m_availableLocales = locales.toArray(new Locale[locales.size()]);
        }
        return m_availableLocales.clone();
    }

    /**
     * Loads the default bundle on first use.
     */
    private Map<String, String> getDefaultTexts()
    {
        Map<String, String> texts = m_defaultTexts;
        if (texts == null)
        {
            synchronized (this)
            {
                if (m_defaultTexts == null)
                {
                    String name = m_id + ".xml";
                    URL url = findResource(name);
                    if (url == null)
                    {
                        throw new MissingMessageBundleException(name + " not found on the classpath");
                    }
                    m_defaultTexts = parse(url);
                }
                texts = m_defaultTexts;
            }
        }
        return texts;
    }

    /**
     * Loads a locale's bundle, or gives an empty map when the locale has none.
     */
    private Map<String, String> loadLocaleTexts(String suffix)
    {
        URL url = findResource(m_id + "_" + suffix + ".xml");
        return url == null ? Collections.<String, String>emptyMap() : parse(url);
    }

    /**
     * Returns the resource suffixes of a locale, the most specific first, e.g. de_CH then de.
     */
    private static String[] getSuffixes(Locale locale)
    {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        if (language.isEmpty())
        {
            return new String[0];
        }
        if (!variant.isEmpty())
        {
            return new String[] { language + "_" + country + "_" + variant, language + "_" + country, language };
        }
        if (!country.isEmpty())
        {
            return new String[] { language + "_" + country, language };
        }
        return new String[] { language };
    }

    /**
     * Finds a resource through the thread's context class loader, else this class's loader.
     */
    private static URL findResource(String name)
    {
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        URL url = contextLoader == null ? null : contextLoader.getResource(name);
        return url != null ? url : MessageSet.class.getClassLoader().getResource(name);
    }

    /**
     * Reads the texts of a bundle resource: the text of the first MessageText child of each
     * Message with an id.
     */
    private static Map<String, String> parse(URL url)
    {
        try (InputStream in = url.openStream())
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            if (!"MessageBundle".equals(root.getTagName()))
            {
                throw new MissingMessageBundleException(url + " is not a MessageBundle");
            }
            Map<String, String> texts = new HashMap<String, String>();
            NodeList messages = root.getElementsByTagName("Message");
            for (int i = 0; i < messages.getLength(); i++)
            {
                Element message = (Element) messages.item(i);
                NodeList messageTexts = message.getElementsByTagName("MessageText");
                String id = message.getAttribute("id").trim();
                if (!id.isEmpty() && messageTexts.getLength() > 0)
                {
                    texts.put(id, messageTexts.item(0).getTextContent());
                }
            }
            return texts;
        }
        catch (MissingMessageBundleException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new MissingMessageBundleException(url.toString(), e);
        }
    }
}
