// Stand-in for QBadgeView (q.rorbin.badgeview): the badge calls made on a bound badge.
package q.rorbin.badgeview;

public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    Badge setExactMode(boolean isExact);
}
