package sh.lilith.lilithforum;

/**
 * The forum's options held by ForumManager.forumConfig; none is read yet.
 */
public final class ForumConfig {
}
