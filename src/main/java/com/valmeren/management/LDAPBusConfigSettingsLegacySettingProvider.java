package com.valmeren.management;

import com.valmeren.xml.nom.Find;
import com.valmeren.xml.nom.Node;

/**
 * Provides legacy setting values from a settings XML node.
 *
 */
public class LDAPBusConfigSettingsLegacySettingProvider implements ILegacySettingProvider {

  /**
   * A NOM node handle. 0 means no node, so the constructor rejects it.
   */
  private final int m_settingsNode;

  public static final String PREFIX = "SPConf:";

  /**
   * Creates the LDAPBusConfigSettingsLegacySettingProvider instance.
   *
   * @param settingsNode
   *          The settings node from which to read legacy settings.
   */
  public LDAPBusConfigSettingsLegacySettingProvider(int settingsNode) {
    if (settingsNode == 0) {
      throw new IllegalArgumentException("settingsNode cannot be 0");
    }
    m_settingsNode = settingsNode;
  }

  /**
   * Returns the value of the given logical XPath.<br>
   * The following options of logical XPath are acceptable:<br>
   * 1) A simple Xpath expression, separated by '/', that returns the first text value of the path.<br>
   * 2) A simple Xpath expression, separated by '/', followed by the '?' char, that returns the serialized XML node.
   * 3) A simple Xpath expression, separated by '/', followed by a '@' and an attribute name, that returns the value of the
   * given attribute
   * <br>
   * @param propertyPath
   *          The logical-Xpath of the element for reading the value. Supported logical-Xpaths
   *          are for example: <br>
   *          <ul>
   *          <li>RemoteWebServers/RemoteWebServer</li>
   *          <li>ArrayTest?</li>
   *          <li>RemoteWebServers/RemoteWebServer@password</li>
   *          </ul>
   *          Where:<br>
   *          RemoteWebServers/RemoteWebServer - returns the first text value of the given XPath<br>
   *          RemoteWebServers/RemoteWebServer? - returns the first serialized RemoteWebServer node<br>
   *          RemoteWebServers/RemoteWebServer@password - returns the value of attribute 'password' of the first matching
   * @return The requested logical XPath element value from the settings node, or <code>null</code> in case
   *         there is no matching XPath expression.
   */
  @Override
  public String getPropertyValue(String propertyPath) {
    String val;
    // '@' is checked first, by its last occurrence. "A/B@pwd" splits into element path "A/B" and
    // attribute "pwd". A path with both '@' and '?' is treated as an attribute lookup.
    int atIdx = propertyPath.lastIndexOf('@');
    if (atIdx != -1) {
      String elPath = propertyPath.substring(0, atIdx);
      String attrName = propertyPath.substring(atIdx + 1);
      int node = Find.firstMatch(m_settingsNode, elPath);
      // No matching element yields null instead of reading an attribute from node 0.
      if (node != 0) {
        val = Node.getAttribute(node, attrName);
      } else {
        val = null;
      }
    } else {
      // Only reached when there is no '@'. "ArrayTest?" uses path "ArrayTest" and returns the
      // first match serialized as XML.
      int questionIdx = propertyPath.lastIndexOf('?');
      if (questionIdx != -1) {
        String elPath = propertyPath.substring(0, questionIdx);
        int node = Find.firstMatch(m_settingsNode, elPath);
        // No matching element yields null instead of serializing node 0.
        val = node != 0 ? Node.writeToString(node, true) : null;
      } else {
        // Plain path: returns the first text value, or null when nothing matches.
        val = Find.firstDataWithDefault(m_settingsNode, propertyPath, null);
      }
    }
    return val;
  }
}
