/*
 * Empty type; HttpRequest declares a field of it, but it carries no data.
 */
package t3.model;

public class CacheOption {

}
