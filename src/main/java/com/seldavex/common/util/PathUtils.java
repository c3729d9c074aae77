/*
 * Normalizes file paths and compares them segment by segment. regularizePath is the base step:
 * sharedPath and minus normalize both inputs first, and relativeComplementPath chains sharedPath
 * and minus to strip the common leading part from the first path. Input may mix forward and back
 * slashes, while output uses File.separator.
 */
package com.seldavex.common.util;

import java.io.File;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PathUtils {
	private static final Logger LOG = LoggerFactory.getLogger(PathUtils.class);
	
	public static String sharedPath(String comparerPath, String compareePath) {
		comparerPath = regularizePath(comparerPath);
		compareePath = regularizePath(compareePath);
		
		StringBuilder result = new StringBuilder();
		
		// Example: /a/b/c and /a/b/d share the empty leading segment, a and b, so the result is
		// /a/b/ with a trailing separator. Paths that differ in their first segment give an empty
		// result.
		String[] comparers = comparerPath.split("[\\\\/]");
		String[] comparees = compareePath.split("[\\\\/]");
		
		int minLength = comparers.length;
		if (minLength > comparees.length)
			minLength = comparees.length;
		
		for (int i = 0; i < minLength; i++) {
			if (comparers[i].equals(comparees[i])) {
				result.append(comparers[i]);
				result.append(File.separator);
			} else {
				break;
			}
		}
		
		return result.toString();
	}
	
	public static String relativeComplementPath(String comparerPath, String compareePath) {
		String sharedPath = sharedPath(comparerPath, compareePath);
		// Example: /a/b/c against /a/b/d gives shared /a/b/, which minus turns into c.
		return minus(comparerPath, sharedPath);
	}
	
	public static String minus(String longer, String shorter) {
		longer = regularizePath(longer);
		shorter = regularizePath(shorter);
		
		// Assumes the normalized shorter path is a character prefix of longer; this is not
		// checked, and substring throws if shorter is longer. Normalizing drops sharedPath's
		// trailing separator, so /a/b/c minus /a/b leaves /c, which is trimmed to c below.
		String result = longer.substring(shorter.length(), longer.length());
		if (result.startsWith(File.separator))
			result = result.substring(1);
		
		LOG.debug("Result of minus : {}", result);
		
		return result;
	}
	
	public static String regularizePath (String path) {
		if (path == null || path.length() == 0) return "";
		
		// Splitting a lone separator yields no tokens, so without this check it would come back
		// empty.
		if (path.matches("[\\\\/]")) {
			return File.separator;
		}
		
		Stack<String> pathStack = new Stack<String>();
		boolean isAbsolutePath = false;
		
		// A leading separator yields an empty first token, which marks the path absolute; trailing
		// separators yield none. Example: /a/./b/../c/ gives an empty token, then a, ., b, .., c,
		// and ends as /a/c.
		String[] split = path.split("[/\\\\]+");
		
		StringBuilder result = new StringBuilder();
		
		for (String token : split) {
			if (token.trim().length() == 0) {
				isAbsolutePath = true;
				continue;
			} else if (token.equals(".")) {
				continue;
			} else if (token.equals("..")) {
				// A ".." with nothing left to climb is kept in a relative path and dropped in an
				// absolute one.
				if (!pathStack.isEmpty() && !pathStack.peek().equals(".."))
					pathStack.pop();
				else if (!isAbsolutePath)
					pathStack.push(token);
				continue;
			} else {
				pathStack.push(token);
			}
		}
		
		if (isAbsolutePath)
			result.append(File.separator);
		
		for (String name: pathStack) {
			result.append(name).append(File.separator);
		}
		
		// Removes the separator appended after the last name; the guard covers an empty result, as
		// for a lone dot.
		int deletePosition = result.length() - 1;
		if (deletePosition >= 0)
			result.deleteCharAt(deletePosition);
		
		LOG.debug("Regularized Path for " + path + " = " + result.toString());
		
		return result.toString();
	}
	
	/** ../ 경로를 모두 삭제한다.
	 * @param path 경로 입력
	 */
	public static String assureSafePath(String path){
		String result = path;
		String previous;
		// 삭제 후 새로 생기는 ../ 도 남지 않도록 반복한다.
		do {
			previous = result;
			// Example: ....// loses the ../ in its middle and leaves ../, which the next pass
			// removes.
			result = previous.replaceAll("[.][.][/]","");
		} while (!result.equals(previous));
		return result;
	}
	
    /** 디렉토리 레벨을 카운트한다.
     * @param rootPath 기준이 되는 루트 경로
     * @param path 대상 경로
     * @return path에서 rootPath를 제거한 나머지 경로의 구분자 개수
     */
    public static int  cntPathStep(String rootPath, String path){
        LOG.debug("Root Path  :  " + rootPath);
    	LOG.debug("current Path  :  " + path);
        // replace removes every occurrence of rootPath, not only a leading one. Example: root
        // /data with /data/a/b/f.txt leaves /a/b/f.txt, giving 3 where the separator is a forward
        // slash.
        String relativePath = path.replace(rootPath, "");
        return StringUtils.countMatches(relativePath, File.separator);
    }

}
