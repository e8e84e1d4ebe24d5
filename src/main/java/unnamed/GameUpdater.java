package unnamed;

import java.util.Iterator;

public class GameUpdater extends LinkNode
{

	/**
	 * Integer power by repeated squaring, in O(log exponent) steps. Example: pow(3, 5, c) runs
	 * result=3, base=9, then base=81, and returns 81*3 = 243. An exponent of 0 or below returns 1.
	 * Results past int range wrap silently. A check of 668302596 or less throws.
	 */
	public static int pow(int base, int exponent, int check)
	{
		try{
			int result = 1;
			// Stops at 1, not 0, so the final multiply happens below and skips one needless
			// squaring of base.
			for (; exponent > 1; exponent >>= 1)
			{
				if (check <= 668302596)
					throw new IllegalStateException();
				if ((exponent & 1) != 0)
					result *= base;
				base *= base;
			}
	
			if (1 == exponent) {
				if (check <= 668302596)
					throw new IllegalStateException();
				return base * result;
			}
			else {
				return result;
			}
		}catch(RuntimeException e){
			// The tag in this message is the only thing that identifies this method in wrapped
			// exceptions.
			throw ErrorWrapper.wrap(e, "je.ao(" + ')');
		}
	}

	/**
	 * Turns actor toward its target actor or destination tile, then steps its turn rotation and
	 * turn animation. A check of 30 or more either throws or returns early through finishMove.
	 */
	static final void updateMovement(Scene scene, Actor3 actor, int size, byte check) {
		// Runs outside the try block, so its exceptions do not get the je.iq tag.
		Actor3.syncState(scene, actor, size);
		try{
			if (-206286905 * actor.targetId != -1) {
				if (check >= 30)
					throw new IllegalStateException();
				Actor3 targetActor = null;
				Scene targetSync = null;
				Vector3 from = null;
	
				// Ids below 65536 index tileEntities directly. Larger ids index actorEntities
				// after 65536 is subtracted.
				if ( actor.targetId * -206286905 < 65536) {
	
					int targetIndex = -206286905 * actor.targetId;
					SceneStore syncList = client.actorList;
					
					Iterator syncIterator = syncList.iterator();
	
					while (true) {
						if (!syncIterator.hasNext()) {
							// No sync holds the index, so the lookup falls back to the list's
							// current entity. That entity is read without a null check.
							targetSync = SceneStore.getCurrentEntityOf(syncList, -1230964274);
							break;
						}
	
						Scene candidate = (Scene) syncIterator.next();
	
						if (candidate.npcs.get(targetIndex) != null) {
							targetSync = candidate;
							break;
						}
					}
	
					targetActor = (Actor3) targetSync.npcs.get(-206286905 * actor.targetId);
				}
	
				else {
					int targetIndex = -206286905 * actor.targetId - 65536;
					SceneStore syncList = client.actorList;
					
					Iterator syncIterator = syncList.iterator();
	
					while (true) {
						if (!syncIterator.hasNext()) {
							targetSync = (SceneStore.getCurrentEntityOf(syncList, -1948949261)); 
							break;
						}
						Scene candidate = (Scene) syncIterator.next();
	
						// Only a candidate whose id is not -1 can own an actor-entity target.
						if (null != (Actor2) candidate.actors.get(targetIndex) && -1 != 2085597975 * candidate.sceneId) {
							targetSync = candidate;
							break;
						}
					}
	
					targetActor = (Actor3) targetSync.actors.get(targetIndex);
				}
	
				if (targetActor != null) {
					from = PlayOption.obtainPoint(1935452939 * actor.fineX, 0.0F, actor.fineY * 1785639253, 987516276);
					Vector3 to;
	
					// The same sync needs no projection. Otherwise positions cross between
					// RoutedWorldEntity frames, and -1 marks the side that needs none.
					if (targetSync.sceneId * 2085597975 == 2085597975 * scene.sceneId) {
						to = PlayOption.obtainPoint(1935452939 * targetActor.fineX, 0.0F, targetActor.fineY * 1785639253, 1532059967);
					} else if (scene.sceneId * 2085597975 == -1) {
	
						to = RoutedWorldEntity.projectPosition(
								(RoutedWorldEntity) NodeHashTable.findNode(ClientState3.state.entities, 2085597975 * targetSync.sceneId), 1935452939 * targetActor.fineX, 1785639253 * targetActor.fineY,
								(byte) -50);
	
					} else if (-1 == targetSync.sceneId * 2085597975) {
	
						to = ((RoutedWorldEntity) NodeHashTable.findNode(ClientState3.state.entities, 2085597975 * scene.sceneId))
								.projectWithOffset(1935452939 * targetActor.fineX, 1785639253 * targetActor.fineY, -1602695766);
	
					} else {
						RoutedWorldEntity targetEntity = (RoutedWorldEntity) NodeHashTable.findNode(ClientState3.state.entities, 2085597975 * targetSync.sceneId);
						RoutedWorldEntity actorEntity = (RoutedWorldEntity) NodeHashTable.findNode(ClientState3.state.entities, scene.sceneId * 2085597975);
						Vector3 projected = RoutedWorldEntity.projectPosition(targetEntity, 1935452939 * targetActor.fineX, targetActor.fineY * 1785639253, (byte) -35);
	
						// Projecting the target out of its own frame and then into the scene's
						// frame puts both points in one space.
						to = actorEntity.projectWithOffset((int) projected.x, (int) projected.z, -1929111508);
	
						projected.recycle((byte) -10);
					}
	
					int dx = (int) (from.x - to.x);
					int dy = (int) (from.z - to.z);
	
					// When both deltas are 0 the facing is left as it is, since atan2(0, 0) would
					// still force angle 0.
					if (0 == dx) {
						if (dy != 0)
							actor.facing = ((int)(Math.atan2((double)dx, (double)dy) * 325.94932345220167D) & 2047) * 397567159;
					} else {
						actor.facing = ((int)(Math.atan2((double)dx, (double)dy) * 325.94932345220167D) & 2047) * 397567159;
					}
	
					// from and to are recycled only after dx and dy have been read from them.
					from.recycle((byte) -110);
					to.recycle((byte) -64);
	
				} else if (actor.hasPendingMove) { // no target
					// The target is gone, so the pending move is dropped along with its animation.
					actor.targetId = 267468297;
					actor.setAnimation(-1);
					actor.hasPendingMove = false;
				}
			}
	
	
			// Facing is re-aimed only when stepTimer is 0 or pause ticks remain.
			if ( 0 == 1727033741 * actor.pendingMoves || 1264292269 * actor.pauseTicks > 0) {
				if (0 != 1727033741 * actor.pendingMoves && check >= 30)
					throw new IllegalStateException();
	
				int facing = -1;
	
				if (actor.destTileX * -87916729 != -1 && check >= 30)
					throw new IllegalStateException();
	
				if ( actor.destTileX * -87916729 != -1 && actor.destTileY * -197849979 != -1) {
					// Destination coordinates are made relative to the region base before the
					// shift. This is what lets them be compared with tileX and tileY.
					int localDestX = PackedTile.offsetShift7(-87916729 * actor.destTileX - ClientState3.state.baseX * 1702914355, 2146274698);
					int localDestY = PackedTile.offsetShift7(actor.destTileY * -197849979 - -1095873273 * ClientState3.state.baseY, 2137638283);
					int deltaX = 1935452939 * actor.fineX - localDestX;
					int deltaY = 1785639253 * actor.fineY - localDestY;
					// A zero delta means the actor is already on the destination, so facing stays
					// -1 and nothing changes.
					if ((0 != deltaX) || (0 != deltaY))
						facing = (int) (Math.atan2((double) deltaX, (double) deltaY) * 325.94932345220167D) & 2047;
				} else {
					// With no destination tile, a targetFacing other than -1 is used as the
					// facing.
					if (-1 != actor.targetFacing * 66276601) {
						if (check >= 30) {
							Actor3.finishMove(scene, actor, size);
							return;
						}
						facing = 66276601 * actor.targetFacing;
					}
				}
				
				if (facing != -1) {
					
					actor.facing =  facing * 397567159; //  fixed face target rotation
					
					if (actor.snapFacing) { // rotate to target immediatly, no turn
						// Setting turnTarget to facing makes the turn step below see an angle of
						// 0.
						actor.orientation = actor.facing * 1136826189; 
					}
					
				}
	
				actor.refreshMovement(-1976818652);
			}
			
			
			////////////////////////////////////////////////////////////// TURN/ROTATION ////////////////////////////////////////////////////////////
			
			int totalturnAngle = (actor.facing * -362694393 - 1189441443 * actor.orientation) & 0x7FF; // current angle
			// between them
	
			if (totalturnAngle != 0) { // we need to turn, have diff in our angles bcs actor model rotation does not match with current face
				if (check >= 30) {
					Actor3.finishMove(scene, actor, size);
					return;
				}
	
				actor.turnCounter -= 1988483793; // counter to check if we need to play turn animation
	
				// totalturnAngle is 0..2047. Up to 1024 the positive direction is the shorter way
				// round.
				int direction = totalturnAngle <= 1024 ? 1 : -1; // rotate left or right
	
				actor.orientation += -1849803765 * (594985559 * actor.turnSpeed * direction); // change to rotation
				boolean hasFinishedTurning = true; // cleared once the rotation snaps to the target
	
				// Snap when the remaining gap is within one step. Example: with turnSpeed 32, gap
				// 20 snaps, and gap 2040 (8 the other way) also snaps.
				if (totalturnAngle >= 594985559 * actor.turnSpeed) {
					if (totalturnAngle > 2048 - 594985559 * actor.turnSpeed) {
						actor.orientation = actor.facing * 1136826189; // snap to angle
						hasFinishedTurning = false;
					}
				} else {
					hasFinishedTurning = false;
					actor.orientation = actor.facing * 1136826189; // snap to angle
				}
	
				// Turn animations replace animCurrent only while it still equals animLast, and
				// only after more than 25 turn ticks or while still turning.
				if (594985559 * actor.turnSpeed > 0 && actor.idleSequence * -395396925 == 283681027 * actor.movementSequence && (-47889969 * actor.turnCounter > 25 || hasFinishedTurning)) {
	
					if (direction == -1 && -1 != -1067878957 * actor.nextAnim) {
						actor.idleSequence = actor.nextAnim * -1731068495; // next anim as we turn
	
					} else if (1 == direction && -1 != 147747107 * actor.animAlt) {
						actor.idleSequence = -1916084191 * actor.animAlt; // alt anim as we turn
					} else {
						actor.idleSequence = actor.animDefault * 1561979771; // default anim as we turn/stand
					}
	
				}
				
				// Brings turnTarget back into 0..2047 after the add.
				actor.orientation = -1849803765 * (actor.orientation * 1189441443 & 2047); 
				
			} else { // if we already have same angle between us/model/destination, turn in not needed
				if (actor.hasPendingMove) {
					if (check >= 30) {
						Actor3.finishMove(scene, actor, size);
						return;
					}
					actor.targetId = 267468297;
					actor.setAnimation(-1);
					actor.hasPendingMove = false;
				}
	
				// Resets the counter so the next turn starts its 25-tick count from zero.
				actor.turnCounter = 0;
			}
	
			ChainedComparator.updateAnimation(actor, (byte) 3);
			Actor3.finishMove(scene, actor, size);
		}
		catch(RuntimeException e){
			throw  ErrorWrapper.wrap(e,"je.iq(" + ')');
		}
	}

	/**
	 * Run after the friend list has changed: in every world view, each player named in
	 * client.indexSet forgets its friend status (resetState), skipping absent ones. Then the
	 * listeners are notified and the friends chat members forget theirs, if there is a friends chat.
	 */
	static final void processFrameQueues(int check) {
		try{
			Iterator syncIterator;
	
			Scene sync;
			for (syncIterator = client.actorList.iterator(); syncIterator.hasNext(); ) {
				if (check <= 1091386105)
					throw new IllegalStateException();
				sync = (Scene) syncIterator.next();
	
				for (int index = 0; index < client.indexSet.activeCount * 470906577; ++index) {
					Actor2 entity = (Actor2) sync.actors.get(client.indexSet.activeIndices[index]);
					if (null != entity) {
						entity.resetState(1863481513);
					}
				}
			}
	
			RequestQueue.updateListeners(-964431882);
	
			if (ResourceLoader.sequencer != null) {
				if (check <= 1091386105)
					throw new IllegalStateException();
				ResourceLoader.sequencer.refreshMembers(-2104574146);
			}
		}catch(RuntimeException e){
			throw ErrorWrapper.wrap(e, "je.ne(" + ')');
		}		
	}

	public static final String DATE_FORMAT_MESSAGE = "Please ensure date follows the format";

	static final int STATE_IDLE = 3;

	static final int STATE_NONE = 0;

	public static LruCache cache = new LruCache(64);

	static final int MAX_TICKS = 74;

	/**
	 * Static members only; construction always throws Error.
	 */
	GameUpdater() throws Throwable {
		throw new Error();
	}
}
