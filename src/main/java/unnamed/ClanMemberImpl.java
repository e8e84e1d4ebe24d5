/*
 * Presents one clan member as a ClanMember by reading slot index of the clan object's parallel
 * arrays on each call; equality, hashing and toString use only name and rank.
 */
package unnamed;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
@RequiredArgsConstructor
public class ClanMemberImpl implements ClanMember {
  public final Scheduler clan;
  public final int index;

  @Override
  @EqualsAndHashCode.Include
  @ToString.Include
  public String getName() {
    return clan.getNames()[index];
  }

  @Override
  @EqualsAndHashCode.Include
  @ToString.Include
  public ClanRank getRank() {
    return client.rankById(clan.getRankIds()[index]);
  }

  @Override
  public LocalDate getJoinDate() {
    // Adds the joinDays entry to a fixed day count before LocalDate.ofEpochDay.
    return LocalDate.ofEpochDay(11745 + clan.joinDays[index]);
  }
}
