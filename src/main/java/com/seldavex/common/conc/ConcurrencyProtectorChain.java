/*
 * Gathers protectors through fluent builders into a HashSet, where duplicates with the same
 * protectee and exclusiveness collapse into one, and locks them all or none. tryLock makes one
 * pass, while lock repeats passes until every protector is held. Both take locks in lockOrder,
 * write protectors first, and on any failure release the ones already taken in reverse order
 * through cancelLock. unlock releases every protector in the set, so it pairs with a successful
 * lock or tryLock.
 */
package com.seldavex.common.conc;

import com.seldavex.common.lang.Filter;
import com.seldavex.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrencyProtectorChain {
	private static final Logger logger = LoggerFactory.getLogger(ConcurrencyProtectorChain.class);
	/**
	 * The iteration order of this set does not matter for locking, because lockOrder sorts a copy
	 * each time.
	 */
	private HashSet<ConcurrencyProtector<?>> protectors = new HashSet<>();

	private ConcurrencyProtectorChain() {
	}

	private ConcurrencyProtectorChain(ConcurrencyProtector<?> protector) {
		super();
		protectors.add(protector);
	}

	private ConcurrencyProtectorChain(List<ConcurrencyProtector<?>> protectors) {
		super();
		this.protectors.addAll(protectors);
	}

	public static ConcurrencyProtectorChain create() {
		return new ConcurrencyProtectorChain();
	}

	public static ConcurrencyProtectorChain of(ConcurrencyProtector<?> protector) {
		return new ConcurrencyProtectorChain(protector);
	}

	public static ConcurrencyProtectorChain of(List<ConcurrencyProtector<?>> protector) {
		return new ConcurrencyProtectorChain(protector);
	}

	public ConcurrencyProtectorChain protector(Object protectee, byte exclusiveness) {
		ConcurrencyProtector<Object> protector = ConcurrencyProtector.of(protectee, exclusiveness);
		protector(protector);
		return this;
	}

	public <T> ConcurrencyProtectorChain writeProtecteeList(List<T> protectees) {
		addProtectorList(ConcurrencyProtector.WRITE, protectees);
		return this;
	}

	public ConcurrencyProtectorChain writeProtectees(Object... protectees) {
		addProtectors(ConcurrencyProtector.WRITE, protectees);
		return this;
	}

	public <T> ConcurrencyProtectorChain readProtecteeList(List<T> protectees) {
		addProtectorList(ConcurrencyProtector.READ, protectees);
		return this;
	}

	public ConcurrencyProtectorChain readProtectees(Object... protectees) {
		addProtectors(ConcurrencyProtector.READ, protectees);
		return this;
	}

	private void addProtectors(byte exclusiveness, Object... protectees) {
		List<Object> list = CollectionUtils.toList(protectees);
		addProtectorList(exclusiveness, list);
	}

	private <T> void addProtectorList(byte exclusiveness, List<T> protectees) {
		// A null list adds nothing and leaves the chain as it was.
		if (protectees == null) {
			return;
		}

		for (Object t : protectees) {
			ConcurrencyProtector<Object> protector = ConcurrencyProtector.of(t, exclusiveness);
			protector(protector);
		}
	}

	public ConcurrencyProtectorChain protector(ConcurrencyProtector<?> protector) {
		protectors.add(protector);
		return this;
	}

	/*
	 * Locks all protectors without waiting; on the first failure the locks
	 * already taken are released.
	 */
	public boolean tryLock() {
		Set<ConcurrencyProtector<?>> lockedProtectors = new HashSet<>();
		for (ConcurrencyProtector<?> protector : lockOrder(protectors)) {
			boolean locked = protector.tryLock();
			if (locked) {
				lockedProtectors.add(protector);
				continue;
			}
			cancelLock(lockedProtectors);
			return false;
		}
		return true;
	}

	public boolean lock() {
		Set<ConcurrencyProtector<?>> lockedProtectors = new HashSet<>();
		boolean allLocked = false;

		// Retries without sleeping: each failed pass releases what it took and starts again from
		// the first protector, so the thread spins while another holder keeps any of the locks.
		while (!allLocked) {
			// Cleared so that protectors from an earlier failed pass, already released, are not
			// counted.
			lockedProtectors.clear();
			for (ConcurrencyProtector<?> protector : lockOrder(protectors)) {
				boolean locked = trySingleLock(protector);
				if (!locked) {
					cancelLock(lockedProtectors);
					allLocked = false;
					break;
				}
				lockedProtectors.add(protector);
			}
			
			// Each member is added at most once per pass, so equal sizes mean every protector is
			// held; an empty chain passes at once and lock returns true.
			if (protectors.size() == lockedProtectors.size()) {
				allLocked = true;
			}
		}
		return true;
	}

	/**
	 * Write protectors come first: a thread holding the read lock of a protectee can never take its
	 * write lock, while the reverse order is allowed. Unlocking goes the other way round.
	 */
	private static List<ConcurrencyProtector<?>> lockOrder(Set<ConcurrencyProtector<?>> protectors) {
		List<ConcurrencyProtector<?>> ordered = new ArrayList<>(protectors);
		// Sorts by exclusiveness in descending order, WRITE (2) before READ (1): {READ a, WRITE b}
		// becomes [WRITE b, READ a].
		ordered.sort((one, another) -> another.getExclusiveness() - one.getExclusiveness());
		return ordered;
	}

	private boolean trySingleLock(ConcurrencyProtector<?> protector) {
		boolean locked = true;
		try {
			// An exception from tryLock counts as a failed attempt, so lock releases and retries
			// instead of aborting.
			locked = protector.tryLock();
		} catch (Exception e) {
			e.printStackTrace();
			locked = false;
		}
		return locked;
	}

	public void unlock() {
		cancelLock(protectors);
	}

	private void cancelLock(Set<ConcurrencyProtector<?>> lockedProtectors) {
		List<ConcurrencyProtector<?>> unlockOrder = lockOrder(lockedProtectors);
		// Reversed so read locks are released first and write locks last, e.g. [WRITE b, READ a]
		// unlocks a and then b.
		Collections.reverse(unlockOrder);
		for (ConcurrencyProtector<?> protector : unlockOrder) {
			// A failure on one protector is logged and the loop goes on, so the rest are still
			// released.
			try {
				protector.unlock();
			} catch (Exception e) {
				logger.error("lockedProtectors size : " + lockedProtectors.size(), e);
			}
		}
	}

	public List<ConcurrencyProtector<?>> writeProtectors() {
		return filterProtectors(ConcurrencyProtector.WRITE);
	}

	public List<ConcurrencyProtector<?>> readProtectors() {
		return filterProtectors(ConcurrencyProtector.READ);
	}

	public List<ConcurrencyProtector<?>> getProtectors() {
		// Returns a copy, so callers changing the list do not alter the chain.
		return new ArrayList<>(protectors);
	}

	public List<ConcurrencyProtector<?>> filterProtectors(final byte exclusiveness) {
		return CollectionUtils.filter(getProtectors(),
				new Filter<ConcurrencyProtector<?>>() {

					@Override
					public boolean acceptable(ConcurrencyProtector<?> t) {
						return t.getExclusiveness() == exclusiveness;
					}
				});
	}

	/**
	 * Both counts come from filtering a fresh copy on each call.
	 */
	public int getReadProtecteeCount() {
		return readProtectors().size();
	}

	public int getWriteProtecteeCount() {
		return writeProtectors().size();
	}

	@Override
	public boolean equals(Object comparee) {
		if (comparee instanceof ConcurrencyProtectorChain) {
			ConcurrencyProtectorChain another = (ConcurrencyProtectorChain) comparee;
			// Two chains are equal when they hold equal protector sets, whatever order the
			// protectors were added in.
			return protectors.equals(another.protectors);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return protectors.hashCode();
	}
}
