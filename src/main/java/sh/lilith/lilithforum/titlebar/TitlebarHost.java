/*
 * Implements Titlebar.TitlebarCallback with an empty body.
 */
package sh.lilith.lilithforum.titlebar;

final class TitlebarHost implements Titlebar.TitlebarCallback {}
