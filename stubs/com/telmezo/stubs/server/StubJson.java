/*
 * Part of the stand-in API server (see ApiStubServer): a tiny JSON reader and writer so the server
 * runs with a plain JDK. Objects read as LinkedHashMap, arrays as ArrayList, numbers as Long or
 * Double. The writer leaves out map entries whose value is null (the app's parsers read an absent
 * key as null, while some of them fail on a JSON null).
 */
package com.telmezo.stubs.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubJson {

    private final String _s;
    private int _i;

    private StubJson(String s) {
        _s = s;
    }

    static Object parse(String text) {
        StubJson p = new StubJson(text);
        Object v = p._value();
        p._ws();
        if (p._i != text.length()) throw p._err("trailing characters");
        return v;
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        _write(value, sb);
        return sb.toString();
    }

    private Object _value() {
        _ws();
        if (_i >= _s.length()) throw _err("unexpected end");
        char c = _s.charAt(_i);
        switch (c) {
            case '{': {
                Map<String, Object> map = new LinkedHashMap<>();
                _i++;
                _ws();
                if (_peek('}')) return map;
                do {
                    _ws();
                    String key = _string();
                    _ws();
                    _expect(':');
                    map.put(key, _value());
                    _ws();
                } while (_peek(','));
                _expect('}');
                return map;
            }
            case '[': {
                List<Object> list = new ArrayList<>();
                _i++;
                _ws();
                if (_peek(']')) return list;
                do {
                    list.add(_value());
                    _ws();
                } while (_peek(','));
                _expect(']');
                return list;
            }
            case '"':
                return _string();
            default:
                if (_s.startsWith("true", _i)) { _i += 4; return Boolean.TRUE; }
                if (_s.startsWith("false", _i)) { _i += 5; return Boolean.FALSE; }
                if (_s.startsWith("null", _i)) { _i += 4; return null; }
                int start = _i;
                while (_i < _s.length() && "+-0123456789.eE".indexOf(_s.charAt(_i)) >= 0) _i++;
                String num = _s.substring(start, _i);
                if (num.isEmpty()) throw _err("unexpected character '" + c + "'");
                if (num.contains(".") || num.contains("e") || num.contains("E")) return Double.valueOf(num);
                return Long.valueOf(num);
        }
    }

    private String _string() {
        _expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (_i >= _s.length()) throw _err("unterminated string");
            char c = _s.charAt(_i++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            char e = _s.charAt(_i++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(_s.substring(_i, _i + 4), 16)); _i += 4; break;
                // An escape letter outside the cases above is kept as itself, so "\q" reads as
                // "q", where standard JSON allows only the listed escapes plus "\/" and rejects
                // the rest.
                default: sb.append(e);
            }
        }
    }

    private void _ws() {
        while (_i < _s.length() && Character.isWhitespace(_s.charAt(_i))) _i++;
    }

    private boolean _peek(char c) {
        if (_i < _s.length() && _s.charAt(_i) == c) { _i++; return true; }
        return false;
    }

    private void _expect(char c) {
        if (!_peek(c)) throw _err("expected '" + c + "'");
    }

    private IllegalArgumentException _err(String what) {
        return new IllegalArgumentException("JSON: " + what + " at " + _i);
    }

    @SuppressWarnings("unchecked")
    private static void _write(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            sb.append('"');
            String s = (String) v;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (e.getValue() == null) continue;
                if (!first) sb.append(',');
                first = false;
                _write(e.getKey(), sb);
                sb.append(':');
                _write(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<Object>) v) {
                if (!first) sb.append(',');
                first = false;
                _write(o, sb);
            }
            sb.append(']');
        } else {
            _write(v.toString(), sb);
        }
    }
}
